// Stand-in for the host.
package com.solrevex.example;

import com.solrevex.example.table.AttributeFactory;
import com.solrevex.tools.Ontology;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Creates example sets from plain values. */
public class ExampleSetFactory {
    /**
     * One attribute per column, named att1, att2, ..., typed by the column's first value that is
     * not null: Integer integer, other Numbers numerical, Date date-time, else nominal. A null is
     * a missing value. The label attribute is not used here.
     */
    public static ExampleSet createExampleSet(Object[][] data, Attribute labelAttribute) {
        List<List<Object>> rows = new ArrayList<List<Object>>();
        ExampleSet exampleSet = new ExampleSet(rows);
        for (int j = 0; data.length > 0 && j < data[0].length; j++) {
            int valueType = 0;
            for (int i = 0; i < data.length; i++) {
                Object value = data[i][j];
                if (valueType == 0 && value != null) {
                    valueType = value instanceof Integer ? Ontology.INTEGER : value instanceof Number ? Ontology.NUMERICAL
                        : value instanceof Date ? Ontology.DATE_TIME : Ontology.NOMINAL;
                }
                if (j == 0) {
                    rows.add(new ArrayList<Object>());
                }
                rows.get(i).add(value instanceof Number ? ((Number) value).doubleValue()
                    : value instanceof Date ? (double) ((Date) value).getTime() : value);
            }
            Attribute attribute = AttributeFactory.createAttribute("att" + (j + 1), valueType == 0 ? Ontology.NOMINAL : valueType);
            attribute.setTableIndex(j);
            exampleSet.getAttributes().addRegular(attribute);
        }
        return exampleSet;
    }
}
