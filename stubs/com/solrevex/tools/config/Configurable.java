// Stand-in for the host.
package com.solrevex.tools.config;

import java.util.HashMap;
import java.util.Map;

/** A connection entry: the parameter values of one named connection. */
public class Configurable {
    private final Map<String, String> parameters = new HashMap<String, String>();

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }
}
