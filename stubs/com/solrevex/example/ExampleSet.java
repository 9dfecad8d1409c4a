// Stand-in for the host.
package com.solrevex.example;

import com.solrevex.example.table.ExampleTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Rows of values with the attributes that name and type their columns. */
public class ExampleSet implements Iterable<Example> {
    private final Attributes attributes = new Attributes();
    private final List<List<Object>> rows;
    private final ExampleTable exampleTable;

    ExampleSet(List<List<Object>> rows) {
        this.rows = rows;
        this.exampleTable = new ExampleTable(rows);
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public ExampleTable getExampleTable() {
        return exampleTable;
    }

    @Override
    public Iterator<Example> iterator() {
        List<Example> examples = new ArrayList<Example>();
        for (List<Object> row : rows) {
            examples.add(new Example(row));
        }
        return examples.iterator();
    }
}
