// Stand-in for the host.
package com.solrevex.parameter;

/**
 * A parameter of an operator: its key, its default value (null for none) and whether it may be
 * left unset. Parameters are optional unless set otherwise.
 */
public class ParameterType {
    private final String key;
    private final String defaultValue;
    private boolean optional = true;

    public ParameterType(String key, String description, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean isOptional() {
        return optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }
}
