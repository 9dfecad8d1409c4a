// Stand-in for the host.
package com.solrevex.example;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The regular attributes of an example set, in the order they were added. */
public class Attributes implements Iterable<Attribute> {
    private final List<Attribute> regular = new ArrayList<Attribute>();

    public void addRegular(Attribute attribute) {
        regular.add(attribute);
    }

    public int size() {
        return regular.size();
    }

    @Override
    public Iterator<Attribute> iterator() {
        return regular.iterator();
    }
}
