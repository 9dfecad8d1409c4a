// Stand-in for the host.
package com.solrevex.example.table;

import com.solrevex.example.Attribute;

/** Creates attributes. */
public class AttributeFactory {
    public static Attribute createAttribute(String name, int valueType) {
        return new Attribute(name, valueType);
    }
}
