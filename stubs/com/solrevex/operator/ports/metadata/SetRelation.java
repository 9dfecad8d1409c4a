// Stand-in for the host.
package com.solrevex.operator.ports.metadata;

/** How the examples of an output relate to those of the input. */
public enum SetRelation {
    EQUAL
}
