// Stand-in for the host.
package com.solrevex.example.table;

import com.solrevex.example.Attribute;

import java.util.List;

/** The rows behind an example set. */
public class ExampleTable {
    private final List<List<Object>> rows;

    public ExampleTable(List<List<Object>> rows) {
        this.rows = rows;
    }

    /** Gives every row a slot, missing at first, at the attribute's table index. */
    public void addAttribute(Attribute attribute) {
        for (List<Object> row : rows) {
            while (row.size() <= attribute.getTableIndex()) {
                row.add(null);
            }
        }
    }
}
