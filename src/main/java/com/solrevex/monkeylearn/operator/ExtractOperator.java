/*
 * Sends text from each row of an incoming example set to the MonkeyLearn extraction service and
 * returns a new example set with an extra string column, "MonkeyLearn Extraction", that holds the
 * parsed results. doWork first builds one text per row from nominal attributes and looks up the
 * API key from a stored configuration. It then maps the chosen extractor to an identifier, sends
 * all texts in one call, and writes each row's result into the new column. When splitting is
 * enabled, extra rows are added for additional results. Rows are snapshotted into object arrays,
 * and the output set is rebuilt from them with the original column names copied back by position.
 */
package com.solrevex.monkeylearn.operator;

import com.monkeylearn.MonkeyLearn;
import com.monkeylearn.MonkeyLearnException;
import com.monkeylearn.MonkeyLearnResponse;
import com.solrevex.example.Attribute;
import com.solrevex.example.Attributes;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.ExampleSetFactory;
import com.solrevex.example.table.AttributeFactory;
import com.solrevex.monkeylearn.MonkeyLearnConfigurable;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.operator.ports.metadata.AttributeMetaData;
import com.solrevex.operator.ports.metadata.ExampleSetMetaData;
import com.solrevex.operator.ports.metadata.ExampleSetPassThroughRule;
import com.solrevex.operator.ports.metadata.SetRelation;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeAttribute;
import com.solrevex.parameter.ParameterTypeBoolean;
import com.solrevex.parameter.ParameterTypeStringCategory;
import com.solrevex.parameter.UndefinedParameterError;
import com.solrevex.tools.Ontology;
import com.solrevex.tools.config.ConfigurationException;
import com.solrevex.tools.config.ConfigurationManager;
import com.solrevex.tools.config.ParameterTypeConfigurable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Implementation of the MonkeyLearn Extract Operator.
 *
 */
public class ExtractOperator extends Operator {
    /**
     * Single input; doWork reads the example set from here, and the metadata rules in the
     * constructor derive the output's declared shape from it.
     */
    private InputPort exampleSetInput = getInputPorts().createPort("Example Set", ExampleSet.class);
    /**
     * Receives the rebuilt example set, not the input object, because row splitting can change the
     * row count.
     */
    private OutputPort exampleSetOutput = getOutputPorts().createPort("Example Set");
    
    /**
     * Parameter keys; doWork reads the values back through these same strings, so a renamed key
     * must match in both places.
     */
    public static final String API_KEY = "Api Token";
    public static final String EXTRACTOR = "Extractor";
    public static final String ATTRIBUTE_NAME = "Input Attribute Name";
    public static final String SPLIT_ROWS = "Split Rows";
    
	public ExtractOperator(OperatorDescription description) {
		super(description);
        // Metadata rules run at design time, before doWork, so downstream operators see the
        // input's attributes plus the new column without executing anything.
        getTransformer().addPassThroughRule(exampleSetInput, exampleSetOutput);
        getTransformer().addRule(new ExampleSetPassThroughRule(exampleSetInput, exampleSetOutput, SetRelation.EQUAL) {
            @Override
            public ExampleSetMetaData modifyExampleSet(final ExampleSetMetaData metaData) throws UndefinedParameterError {
                // Declares the same name and string type that doWork creates, so the design-time
                // metadata matches the runtime result.
                metaData.addAttribute(new AttributeMetaData("MonkeyLearn Extraction", Ontology.STRING));
                return metaData;
            }
        });
	}
	
    @Override
    public List<ParameterType> getParameterTypes() {
        List<ParameterType> types = super.getParameterTypes();
        ParameterType p;
        // The value is the name of a stored configuration of type "MonkeyLearn", not the key
        // itself; doWork resolves it through ConfigurationManager.
        p = new ParameterTypeConfigurable(API_KEY, "Choose an API KEY", "MonkeyLearn");
        p.setOptional(false);
        types.add(p);
        String[] extractors = { 
            "Keywords", 
            "Organizations", 
            "Persons", 
            "Locations", 
            "HTML Boilerplate Removal", 
            "HTML to Text", 
            "Opinion Unit",
            "Insight",
            "Summary"
        };
        // These labels must match the string comparisons in doWork exactly; an unmatched label
        // silently falls back to the keywords identifier.
        p = new ParameterTypeStringCategory(EXTRACTOR, "Choose which extractor you want to use.", extractors, "Keywords");
        p.setOptional(false);
        types.add(p);
        // Its value may be empty, and doWork then concatenates every nominal attribute instead of
        // one.
        types.add(new ParameterTypeAttribute(ATTRIBUTE_NAME, "Put here the name of the attribute you want to extract.", this.exampleSetInput, true, false));
        // Default false: each row gets one comma-joined result rather than one row per result.
        types.add(new ParameterTypeBoolean(SPLIT_ROWS, "If checked, add one new row for each result.", false, false));
        return types;
    }
    
    /**
     * Copies the current values of an example into a plain array, one slot per attribute in
     * iteration order. Nominal values become strings, integers become int, date-time values become
     * Date from the stored millisecond value, and everything else stays a double. A missing integer
     * or date-time value becomes null, so it stays missing.
     */
    private Object[] copyExample(Example example, Attributes attributes){
        // Reads the example's current values, so any setValue on the target attribute must happen
        // before this call for the result to appear in the snapshot.
        Object[] exampleArray = new Object[attributes.size()];
        int i = 0;
        for (Attribute attribute : attributes) {
            if (attribute.isNominal()) {
                exampleArray[i] = example.getValueAsString(attribute);
            } else if (Ontology.ATTRIBUTE_VALUE_TYPE.isA(attribute.getValueType(), Ontology.INTEGER)) {
                // The cast truncates the stored double toward zero, for example 3.9 becomes 3.
                exampleArray[i] = Double.isNaN(example.getValue(attribute)) ? null : (int) example.getValue(attribute);
            } else if (Ontology.ATTRIBUTE_VALUE_TYPE.isA(attribute.getValueType(), Ontology.DATE_TIME)) {
                // The value is a millisecond timestamp stored as a double, so the cast to long
                // drops any fractional milliseconds.
                exampleArray[i] = Double.isNaN(example.getValue(attribute)) ? null : new Date((long) example.getValue(attribute));
            } else {
                // Missing real values stay NaN here, unlike the integer and date branches, which
                // map them to null.
                exampleArray[i] = example.getValue(attribute);
            }
            i++;
        }
        return exampleArray;
    }
	
    @Override
	public void doWork() throws OperatorException {
		ExampleSet exampleSet = exampleSetInput.getData(ExampleSet.class);
    	Attributes attributes = exampleSet.getAttributes();
        // An empty value means "use all nominal attributes" in the sample-building loop below.
        String inputAttributeName = getParameterAsString(ATTRIBUTE_NAME);

        // Put together the texts to extract.
        ArrayList<String> samples = new ArrayList<String>();
        for (Example example : exampleSet) {
        	String value = "";
            for (Attribute attribute : attributes) {
            	// Each matching nominal value is prefixed with a space, so attributes "A" and "B"
            	// on a row give " A B". A row with no matching attribute still adds an empty
            	// string, which keeps samples aligned one-to-one with rows.
            	if (attribute.isNominal() && (inputAttributeName.isEmpty() || attribute.getName().equals(inputAttributeName))) {
            		value += " " + example.getNominalValue(attribute);
                }
            }
            // The sample's position matches the row's position, which is what lets
            // res.arrayResult.get(i) be paired with the same row later.
            samples.add(value);
        }
        
        // Retrieve the api key from configuration settings.
        MonkeyLearnConfigurable conf = null;
        try {
             // Lookup failures surface as an OperatorException carrying only the original message.
             conf = (MonkeyLearnConfigurable) ConfigurationManager.getInstance().lookup("MonkeyLearn", getParameterAsString(API_KEY), getProcess().getRepositoryAccessor());
        } catch (ConfigurationException e) {
             throw new OperatorException(e.getMessage());
        }
        // The stored configuration must define an "api_key" parameter; its value authenticates the
        // client below.
        String apiKey = conf.getParameter("api_key");
        // The system property "monkeylearn.url" overrides the default endpoint, so the service
        // address can be changed without editing code.
        MonkeyLearn ml = new MonkeyLearn(apiKey, System.getProperty("monkeylearn.url", "https://api.monkeylearn.com/v2/"), "solrevex");
        String[] textList = new String[samples.size()];
        textList = samples.toArray(textList);
        MonkeyLearnResponse res = null;
        
        // Choose the monkeylearn extractor using the selected parameter
        String hashedId = "ex_y7BPYzNG";
        // Organizations, Persons and Locations share one identifier; the response parsing later
        // keeps only the entities whose tag matches the chosen category.
        if (this.getParameterAsString(EXTRACTOR).equals("Keywords")) {
            hashedId = "ex_y7BPYzNG";
        } else if (this.getParameterAsString(EXTRACTOR).equals("Organizations")) {
            hashedId = "ex_isnnZRbS";
        } else if (this.getParameterAsString(EXTRACTOR).equals("Persons")) {
            hashedId = "ex_isnnZRbS";
        } else if (this.getParameterAsString(EXTRACTOR).equals("Locations")) {
            hashedId = "ex_isnnZRbS";
        } else if (this.getParameterAsString(EXTRACTOR).equals("HTML Boilerplate Removal")) {
            hashedId = "ex_RK5ApHnN";
        } else if (this.getParameterAsString(EXTRACTOR).equals("HTML to Text")) {
            hashedId = "ex_GdG2eQyy";
        } else if (this.getParameterAsString(EXTRACTOR).equals("Opinion Unit")) {
            hashedId = "ex_N4aFcea3";
        } else if (this.getParameterAsString(EXTRACTOR).equals("Insight")) {
            hashedId = "ex_EjosnyKK";
        } else if (this.getParameterAsString(EXTRACTOR).equals("Summary")) {
            hashedId = "ex_94WD2XxD";
        }
        
        // Send the text list for extraction
        try {
            // All rows go in a single request, and the response is expected to hold one result per
            // text in the same order.
            res = ml.extractors.extract(hashedId, textList);
        } catch (MonkeyLearnException e) {
            throw new OperatorException(e.getMessage());
        }

        // Add new attribute
        Attribute targetAttribute = AttributeFactory.createAttribute("MonkeyLearn Extraction", Ontology.STRING);
        // The column index is set to the attribute count before insertion, so the new column
        // follows the existing ones.
        targetAttribute.setTableIndex(attributes.size());
        // The column is added to the input set's own table and attribute list, so setValue below
        // writes into the incoming data as well.
        exampleSet.getExampleTable().addAttribute(targetAttribute);
        attributes.addRegular(targetAttribute);

        ArrayList<Object> exampleList = new ArrayList<Object>();
        // Parses the parameter's string form; any value other than "true", ignoring case, counts
        // as false.
        boolean splitRows = Boolean.parseBoolean(getParameter(SPLIT_ROWS));
        // Indexes the service results in step with row iteration, which must visit rows in the
        // same order as the sample-building loop.
        int i = 0;
        for (Example example : exampleSet) {
            String out = "";
            
            // Depending on the extractor used, parse the response correspondingly. Either add one result or one row per result if required.
            if (hashedId.equals("ex_y7BPYzNG")) {
                // Each result is an array of objects whose "keyword" field is collected in order.
                JSONArray extraction = (JSONArray) res.arrayResult.get(i);
                ArrayList<String> keywords = new ArrayList<String>();
                for (Object o : extraction) {
                    JSONObject c = (JSONObject) o;
                    keywords.add((String) c.get("keyword"));
                }
                // Without splitting, keywords [a, b, c] become "a, b, c" in one row, and no
                // keywords give an empty string.
                if (!splitRows) {
                    out = StringUtils.join(keywords, ", ");
                    example.setValue(targetAttribute, out);
                    exampleList.add(copyExample(example, attributes));
                } else {
                    // With splitting, keywords [a, b, c] put "a" on the original row and add two
                    // new rows holding only "b" and "c" in the last slot, with every other slot
                    // null.
                    int h = 0;
                    for (String keyword : keywords) {
                        if (h == 0) {
                            example.setValue(targetAttribute, keyword);
                            exampleList.add(copyExample(example, attributes));
                        } else {
                            // The last slot receives the result and every other slot stays null,
                            // so the extra row carries no values from its source row.
                            Object[] exampleObject = new Object[attributes.size()];
                            exampleObject[attributes.size() - 1] = keyword;
                            exampleList.add(exampleObject);
                        }
                        h++;
                    }
                    // A row with zero results is still kept, with an empty extraction, so
                    // splitting never drops an input row.
                    if (h == 0) {
                        example.setValue(targetAttribute, "");
                        exampleList.add(copyExample(example, attributes));
                    }
                }
            } else if (hashedId.equals("ex_isnnZRbS")) {
                // The entity results carry a "tag" field; the filter below keeps only the tag that
                // matches the chosen category.
                JSONArray extraction = (JSONArray) res.arrayResult.get(i);
                ArrayList<String> entities = new ArrayList<String>();
                for (Object o : extraction) {
                    JSONObject c = (JSONObject) o;
                    String entity = (String) c.get("entity");
                    String tag = (String) c.get("tag");
                    // For example, with Persons selected, an entity tagged "LOCATION" is skipped.
                    // A null tag would throw here only for those three categories.
                    if ((this.getParameterAsString(EXTRACTOR).equals("Organizations") && !tag.equals("ORGANIZATION")) ||
                        (this.getParameterAsString(EXTRACTOR).equals("Persons") && !tag.equals("PERSON")) ||
                        (this.getParameterAsString(EXTRACTOR).equals("Locations") && !tag.equals("LOCATION"))
                        ) {
                        continue;
                    }
                    entities.add(entity);
                }
                if (!splitRows) {
                    out = StringUtils.join(entities, ", ");
                    example.setValue(targetAttribute, out);
                    exampleList.add(copyExample(example, attributes));
                } else {
                    int h = 0;
                    for (String entity : entities) {
                        if (h == 0) {
                            example.setValue(targetAttribute, entity);
                            exampleList.add(copyExample(example, attributes));
                        } else {
                            Object[] exampleObject = new Object[attributes.size()];
                            exampleObject[attributes.size() - 1] = entity;
                            exampleList.add(exampleObject);
                        }
                        h++;
                    }
                    if (h == 0) {
                        example.setValue(targetAttribute, "");
                        exampleList.add(copyExample(example, attributes));
                    }
                }
            } else if (hashedId.equals("ex_RK5ApHnN")) {
                // Each paragraph's text is followed by one space, so two paragraphs "x" and "y"
                // give "x y ". This branch ignores the split setting.
                JSONArray extraction = (JSONArray) res.arrayResult.get(i);
                 for (Object o : extraction) {
                    JSONObject c = (JSONObject) o;
                    out += c.get("paragraph_text") + " ";
                }
                example.setValue(targetAttribute, out);
                exampleList.add(copyExample(example, attributes));
            } else if (hashedId.equals("ex_GdG2eQyy")) {
                // For this extractor each result is the converted text itself, cast directly to
                // String.
                out = (String) res.arrayResult.get(i);
                example.setValue(targetAttribute, out);
                exampleList.add(copyExample(example, attributes));
            } else if (hashedId.equals("ex_N4aFcea3")) {
                // Same join or split handling as keywords, using each result's "opinion_unit"
                // field.
                JSONArray extraction = (JSONArray) res.arrayResult.get(i);
                ArrayList<String> opinions = new ArrayList<String>();
                for (Object o : extraction) {
                    JSONObject c = (JSONObject) o;
                    opinions.add((String) c.get("opinion_unit"));
                }
                if (!splitRows) {
                    out = StringUtils.join(opinions, ", ");
                    example.setValue(targetAttribute, out);
                    exampleList.add(copyExample(example, attributes));
                } else {
                    int h = 0;
                    for (String opinion : opinions) {
                        if (h == 0) {
                            example.setValue(targetAttribute, opinion);
                            exampleList.add(copyExample(example, attributes));
                        } else {
                            Object[] exampleObject = new Object[attributes.size()];
                            exampleObject[attributes.size() - 1] = opinion;
                            exampleList.add(exampleObject);
                        }
                        h++;
                    }
                    if (h == 0) {
                        example.setValue(targetAttribute, "");
                        exampleList.add(copyExample(example, attributes));
                    }
                }
            } else if (hashedId.equals("ex_EjosnyKK")) {
                // Each item's "entities" array is read positionally: index 0 holds the keyword and
                // index 1 holds the list of insight strings.
                JSONArray extraction = (JSONArray) res.arrayResult.get(i);
                String joinedInsight = "";
                int h = 0;
                for (Object o : extraction) {
                    JSONObject item = (JSONObject) o;
                    JSONArray entitiesArray = (JSONArray) item.get("entities");
                    // An item with fewer than two entities fails here with an index exception.
                    JSONObject keywordEntity = (JSONObject) entitiesArray.get(0);
                    JSONObject insightEntity = (JSONObject) entitiesArray.get(1);
                    String keyword = (String) keywordEntity.get("parsed_value");
                    JSONArray insightsArray = (JSONArray) insightEntity.get("parsed_value");
                    // Joined form prefixes each pair with a space; keyword "k" with insights [p,
                    // q] gives " k: p k: q".
                    if (!splitRows) {
                    	for (Object o2 : insightsArray) {
                            String insight = (String) o2;
                            joinedInsight += " " + keyword + ": " + insight;
	                    }
	                } else {
	                	// The counter h spans all items of the row, so only the very first pair
	                	// across all keywords lands on the original row.
	                	for (Object o2 : insightsArray) {
	                        String insight = (String) o2;
		                    if (h == 0) {
		                        example.setValue(targetAttribute, keyword + ": " + insight);
		                        exampleList.add(copyExample(example, attributes));
		                    } else {
		                        Object[] exampleObject = new Object[attributes.size()];
	                            exampleObject[attributes.size() - 1] = keyword + ": " + insight;
		                        exampleList.add(exampleObject);
		                    }
	                        h++;
		                }
	                }
                }
                // The joined text is written once per row, after every item has been processed.
                if (!splitRows) {
                    example.setValue(targetAttribute, joinedInsight);
                    exampleList.add(copyExample(example, attributes));
                } else {
                    // With splitting and no insight pairs at all, the row is kept with an empty
                    // extraction.
                    if (h == 0) {
                        example.setValue(targetAttribute, "");
                        exampleList.add(copyExample(example, attributes));
                    }
                }
            } else if (hashedId.equals("ex_94WD2XxD")) {
                // Only the first element's "parsed_value" is used as the summary; additional
                // elements are ignored.
                JSONArray extraction = (JSONArray) res.arrayResult.get(i);
                JSONObject summaryJson = (JSONObject) extraction.get(0);
                String summary = (String) summaryJson.get("parsed_value");
                example.setValue(targetAttribute, summary);
                exampleList.add(copyExample(example, attributes));
            }
            // Advanced once per input row, whatever the number of output rows produced for it.
            i++;
        }
        
        // Create example set from example List
        Object[][] exampleArray = new Object[exampleList.size()][attributes.size()];
        exampleArray = exampleList.toArray(exampleArray);
        // The factory assigns its own column names, so the loop below restores the original names.
        ExampleSet newExampleSet = ExampleSetFactory.createExampleSet(exampleArray, null);

        // Make sure all columns have the right name
        Attributes newAttributes = newExampleSet.getAttributes();
        i = 0;
        // Names are copied by position: the i-th new column takes the name of the i-th original
        // attribute, which relies on both iterations using the same order.
        for (Attribute newAttribute : newAttributes) {
            int j = 0;
            for (Attribute attribute : attributes) {
                if (i == j) {
                    newAttribute.setName(attribute.getName());
                    break;
                }
                j++;
            }
            i++;
        }
        
        // Deliver example set
        exampleSetOutput.deliver(newExampleSet);
	}
}
