// Stand-in for the host.
package com.solrevex.operator;

/** Stops an operator with a message for the user. */
public class OperatorException extends Exception {
    public OperatorException(String message) {
        super(message);
    }
}
