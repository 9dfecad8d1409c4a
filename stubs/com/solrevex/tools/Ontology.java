// Stand-in for the host.
package com.solrevex.tools;

/** The value types and which of them is a sub-type of which. */
public class Ontology {
    // Type 0 is the root, any attribute value.
    public static final int NOMINAL = 1;
    public static final int NUMERICAL = 2;
    public static final int INTEGER = 3;
    public static final int STRING = 4;
    public static final int DATE_TIME = 5;

    public static final Ontology ATTRIBUTE_VALUE_TYPE = new Ontology(new int[] { -1, 0, 0, NUMERICAL, NOMINAL, 0 },
        new String[] { "attribute_value", "nominal", "numeric", "integer", "text", "date_time" });

    private final int[] parents;
    private final String[] names;

    private Ontology(int[] parents, String[] names) {
        this.parents = parents;
        this.names = names;
    }

    public boolean isA(int subType, int superType) {
        for (int type = subType; type >= 0; type = parents[type]) {
            if (type == superType) {
                return true;
            }
        }
        return false;
    }

    public String mapIndex(int type) {
        return names[type];
    }
}
