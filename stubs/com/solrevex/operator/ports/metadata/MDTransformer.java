// Stand-in for the host.
package com.solrevex.operator.ports.metadata;

import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.parameter.UndefinedParameterError;

import java.util.ArrayList;
import java.util.List;

/** An operator's meta data rules, which the host runs in the order they were added. */
public class MDTransformer {
    private final List<ExampleSetPassThroughRule> rules = new ArrayList<ExampleSetPassThroughRule>();

    public void addRule(ExampleSetPassThroughRule rule) {
        rules.add(rule);
    }

    public void addPassThroughRule(InputPort inputPort, OutputPort outputPort) {
        rules.add(new ExampleSetPassThroughRule(inputPort, outputPort, SetRelation.EQUAL));
    }

    public void transformMetaData() throws UndefinedParameterError {
        for (ExampleSetPassThroughRule rule : rules) {
            rule.transformMD();
        }
    }
}
