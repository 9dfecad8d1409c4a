// Stand-in for the host.
package com.solrevex.operator;

import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.operator.ports.Ports;
import com.solrevex.operator.ports.metadata.MDTransformer;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.UndefinedParameterError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A step of a process: its ports, its meta data rules and its parameters. */
public abstract class Operator {
    private final Ports<InputPort> inputPorts = new Ports<InputPort>(InputPort::new);
    private final Ports<OutputPort> outputPorts = new Ports<OutputPort>(OutputPort::new);
    private final MDTransformer transformer = new MDTransformer();
    private final Process process = new Process();
    private final Map<String, String> parameters = new HashMap<String, String>();

    public Operator(OperatorDescription description) {
    }

    public Ports<InputPort> getInputPorts() {
        return inputPorts;
    }

    public Ports<OutputPort> getOutputPorts() {
        return outputPorts;
    }

    public MDTransformer getTransformer() {
        return transformer;
    }

    public Process getProcess() {
        return process;
    }

    public List<ParameterType> getParameterTypes() {
        return new ArrayList<ParameterType>();
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    /**
     * The value the host set; else the type's default; else the empty string for an optional
     * parameter. A non-optional parameter with neither is undefined.
     */
    public String getParameter(String key) throws UndefinedParameterError {
        if (parameters.containsKey(key)) {
            return parameters.get(key);
        }
        for (ParameterType type : getParameterTypes()) {
            if (type.getKey().equals(key) && (type.getDefaultValue() != null || type.isOptional())) {
                return type.getDefaultValue() == null ? "" : type.getDefaultValue();
            }
        }
        throw new UndefinedParameterError(key);
    }

    public String getParameterAsString(String key) throws UndefinedParameterError {
        return getParameter(key);
    }

    public abstract void doWork() throws OperatorException;
}
