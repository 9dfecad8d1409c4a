// Stand-in for the host.
package com.solrevex.example;

import com.solrevex.tools.Ontology;

/** A column of an example set: its name, value type and the index of its values in each row. */
public class Attribute {
    private String name;
    private final int valueType;
    private int tableIndex;

    public Attribute(String name, int valueType) {
        this.name = name;
        this.valueType = valueType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValueType() {
        return valueType;
    }

    public boolean isNominal() {
        return Ontology.ATTRIBUTE_VALUE_TYPE.isA(valueType, Ontology.NOMINAL);
    }

    public int getTableIndex() {
        return tableIndex;
    }

    public void setTableIndex(int tableIndex) {
        this.tableIndex = tableIndex;
    }
}
