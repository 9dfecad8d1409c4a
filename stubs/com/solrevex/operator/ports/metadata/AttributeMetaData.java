// Stand-in for the host.
package com.solrevex.operator.ports.metadata;

/** What is known of an attribute before a run: its name and value type. */
public class AttributeMetaData {
    private final String name;
    private final int valueType;

    public AttributeMetaData(String name, int valueType) {
        this.name = name;
        this.valueType = valueType;
    }

    public String getName() {
        return name;
    }

    public int getValueType() {
        return valueType;
    }
}
