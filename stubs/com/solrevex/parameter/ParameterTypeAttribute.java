// Stand-in for the host.
package com.solrevex.parameter;

import com.solrevex.operator.ports.InputPort;

/** The name of an attribute of the example set at the given port. */
public class ParameterTypeAttribute extends ParameterType {
    public ParameterTypeAttribute(String key, String description, InputPort inPort, boolean optional, boolean expert) {
        super(key, description, null);
        setOptional(optional);
    }
}
