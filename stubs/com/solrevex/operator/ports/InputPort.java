// Stand-in for the host.
package com.solrevex.operator.ports;

import com.solrevex.example.ExampleSet;
import com.solrevex.operator.ports.metadata.ExampleSetMetaData;

/** Where an operator receives its data. */
public class InputPort {
    private Object data;

    public void receive(Object data) {
        this.data = data;
    }

    public <T> T getData(Class<T> desiredClass) {
        return desiredClass.cast(data);
    }

    /** New meta data, made from the example set received. */
    public ExampleSetMetaData getMetaData() {
        return new ExampleSetMetaData((ExampleSet) data);
    }
}
