// Stand-in for the host.
package com.solrevex.tools.config;

/** A connection type or entry that is not known. */
public class ConfigurationException extends Exception {
    public ConfigurationException(String message) {
        super(message);
    }
}
