// Stand-in for the host.
package com.solrevex.parameter;

import com.solrevex.operator.OperatorException;

/** A parameter that must be set has no value. */
public class UndefinedParameterError extends OperatorException {
    public UndefinedParameterError(String key) {
        super("The parameter '" + key + "' is not set.");
    }
}
