// Stand-in for the host.
package com.solrevex.parameter;

/** One of the given categories. */
public class ParameterTypeStringCategory extends ParameterType {
    public ParameterTypeStringCategory(String key, String description, String[] categories, String defaultValue) {
        super(key, description, defaultValue);
    }
}
