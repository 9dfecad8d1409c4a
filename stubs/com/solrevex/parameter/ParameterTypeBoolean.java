// Stand-in for the host.
package com.solrevex.parameter;

/** A boolean, read as "true" or "false". */
public class ParameterTypeBoolean extends ParameterType {
    public ParameterTypeBoolean(String key, String description, boolean defaultValue, boolean expert) {
        super(key, description, String.valueOf(defaultValue));
    }
}
