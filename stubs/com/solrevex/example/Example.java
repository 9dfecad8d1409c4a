// Stand-in for the host.
package com.solrevex.example;

import java.util.List;

/**
 * One row of an example set. Nominal values are strings, the others doubles (date-time values
 * their milliseconds), and a missing value is null.
 */
public class Example {
    private final List<Object> row;

    Example(List<Object> row) {
        this.row = row;
    }

    public double getValue(Attribute attribute) {
        Object value = row.get(attribute.getTableIndex());
        return value == null ? Double.NaN : (Double) value;
    }

    /** The value as text: "?" when missing, whole numbers without a fraction. */
    public String getValueAsString(Attribute attribute) {
        Object value = row.get(attribute.getTableIndex());
        if (value == null) {
            return "?";
        }
        if (value instanceof String) {
            return (String) value;
        }
        double number = (Double) value;
        return number == (long) number ? String.valueOf((long) number) : String.valueOf(number);
    }

    public String getNominalValue(Attribute attribute) {
        return getValueAsString(attribute);
    }

    public void setValue(Attribute attribute, String value) {
        row.set(attribute.getTableIndex(), value);
    }
}
