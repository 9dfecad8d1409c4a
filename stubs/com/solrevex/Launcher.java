// Stand-in for the host, Solrevex Studio: does its part in starting the extension's operator.
package com.solrevex;

import com.solrevex.example.Attribute;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.ExampleSetFactory;
import com.solrevex.monkeylearn.PluginInitMonkeyLearn;
import com.solrevex.monkeylearn.operator.ExtractOperator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.operator.ports.metadata.AttributeMetaData;
import com.solrevex.tools.Ontology;
import com.solrevex.tools.config.ConfigurationManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs the Extract operator on a file: Launcher FILE.tsv [entry:NAME=API_KEY]... [PARAMETER=VALUE]... */
public class Launcher {
    public static void main(String[] args) throws IOException {
        PluginInitMonkeyLearn.initPlugin();
        ExtractOperator operator = prepare(read(args[0]), Arrays.copyOfRange(args, 1, args.length));
        OutputPort output = operator.getOutputPorts().getPortByName("Example Set");
        try {
            operator.getTransformer().transformMetaData();
            for (AttributeMetaData attribute : output.getMetaData().getAllAttributes()) {
                System.out.println("Meta data: " + attribute.getName() + " (" + Ontology.ATTRIBUTE_VALUE_TYPE.mapIndex(attribute.getValueType()) + ")");
            }
            operator.doWork();
        } catch (OperatorException e) {
            System.out.println("Error: " + e.getMessage());
            System.exit(1);
        }
        System.out.print(format(output.getData(ExampleSet.class)));
    }

    /** Makes the connection entries, creates the operator, sets its parameters, hands it the data. */
    public static ExtractOperator prepare(ExampleSet exampleSet, String... arguments) {
        ExtractOperator operator = new ExtractOperator(new OperatorDescription());
        for (String argument : arguments) {
            String key = argument.substring(0, argument.indexOf('='));
            String value = argument.substring(argument.indexOf('=') + 1);
            if (key.startsWith("entry:")) {
                ConfigurationManager.getInstance().create("MonkeyLearn", key.substring(6)).setParameter("api_key", value);
            } else {
                operator.setParameter(key, value);
            }
        }
        operator.getInputPorts().getPortByName("Example Set").receive(exampleSet);
        return operator;
    }

    /** First line the attribute names; a column of whole numbers is an integer attribute, any other nominal. */
    public static ExampleSet read(String file) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        String[] names = lines.get(0).split("\t");
        Object[][] data = new Object[lines.size() - 1][];
        for (int i = 1; i < lines.size(); i++) {
            data[i - 1] = Arrays.copyOf(lines.get(i).split("\t", -1), names.length, Object[].class);
        }
        for (int j = 0; j < names.length; j++) {
            boolean wholeNumbers = true;
            for (Object[] row : data) {
                wholeNumbers &= ((String) row[j]).matches("-?\\d+");
            }
            for (int i = 0; wholeNumbers && i < data.length; i++) {
                data[i][j] = Integer.valueOf((String) data[i][j]);
            }
        }
        ExampleSet exampleSet = ExampleSetFactory.createExampleSet(data, null);
        int j = 0;
        for (Attribute attribute : exampleSet.getAttributes()) {
            attribute.setName(names[j++]);
        }
        return exampleSet;
    }

    /** Tab-separated rows with a header, missing values as "?". */
    public static String format(ExampleSet exampleSet) {
        List<String> names = new ArrayList<String>();
        for (Attribute attribute : exampleSet.getAttributes()) {
            names.add(attribute.getName());
        }
        StringBuilder text = new StringBuilder(String.join("\t", names) + "\n");
        for (Example example : exampleSet) {
            List<String> values = new ArrayList<String>();
            for (Attribute attribute : exampleSet.getAttributes()) {
                values.add(example.getValueAsString(attribute));
            }
            text.append(String.join("\t", values)).append("\n");
        }
        return text.toString();
    }
}
