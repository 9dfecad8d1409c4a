// Stand-in for the host.
package com.solrevex.operator.ports.metadata;

import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.parameter.UndefinedParameterError;

/** Delivers the input port's example set meta data to the output port, as modifyExampleSet makes it. */
public class ExampleSetPassThroughRule {
    private final InputPort inputPort;
    private final OutputPort outputPort;

    public ExampleSetPassThroughRule(InputPort inputPort, OutputPort outputPort, SetRelation relation) {
        this.inputPort = inputPort;
        this.outputPort = outputPort;
    }

    /** Gets a copy of the input's meta data; unchanged here, so the rule passes it through. */
    public ExampleSetMetaData modifyExampleSet(ExampleSetMetaData metaData) throws UndefinedParameterError {
        return metaData;
    }

    public void transformMD() throws UndefinedParameterError {
        outputPort.deliverMD(modifyExampleSet(inputPort.getMetaData()));
    }
}
