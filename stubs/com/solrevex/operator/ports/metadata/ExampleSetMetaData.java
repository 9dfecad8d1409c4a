// Stand-in for the host.
package com.solrevex.operator.ports.metadata;

import com.solrevex.example.Attribute;
import com.solrevex.example.ExampleSet;

import java.util.ArrayList;
import java.util.List;

/** What is known of an example set before a run: its attributes. */
public class ExampleSetMetaData {
    private final List<AttributeMetaData> attributes = new ArrayList<AttributeMetaData>();

    public ExampleSetMetaData(ExampleSet exampleSet) {
        for (Attribute attribute : exampleSet.getAttributes()) {
            attributes.add(new AttributeMetaData(attribute.getName(), attribute.getValueType()));
        }
    }

    public void addAttribute(AttributeMetaData attribute) {
        attributes.add(attribute);
    }

    public List<AttributeMetaData> getAllAttributes() {
        return attributes;
    }
}
