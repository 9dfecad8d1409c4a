// Stand-in for the host.
package com.solrevex.operator;

/** What the host knows of an operator from the extension's operator list; nothing is read here. */
public class OperatorDescription {
}
