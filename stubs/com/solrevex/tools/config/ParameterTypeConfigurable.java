// Stand-in for the host.
package com.solrevex.tools.config;

import com.solrevex.parameter.ParameterType;

/** The name of a connection entry of the given type. */
public class ParameterTypeConfigurable extends ParameterType {
    public ParameterTypeConfigurable(String key, String description, String typeId) {
        super(key, description, null);
    }
}
