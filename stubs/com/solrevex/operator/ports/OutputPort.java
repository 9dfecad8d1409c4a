// Stand-in for the host.
package com.solrevex.operator.ports;

import com.solrevex.operator.ports.metadata.ExampleSetMetaData;

/** Where an operator delivers its data, and its meta data before a run. */
public class OutputPort {
    private Object data;
    private ExampleSetMetaData metaData;

    public void deliver(Object data) {
        this.data = data;
    }

    public <T> T getData(Class<T> desiredClass) {
        return desiredClass.cast(data);
    }

    public void deliverMD(ExampleSetMetaData metaData) {
        this.metaData = metaData;
    }

    public ExampleSetMetaData getMetaData() {
        return metaData;
    }
}
