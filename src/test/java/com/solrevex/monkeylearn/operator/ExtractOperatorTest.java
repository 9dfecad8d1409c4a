/*
 * Runs the Extract operator end to end against a local HTTP server that ApiServer.start opens
 * before each test and that is stopped after it. Each run goes through Launcher.prepare, which
 * creates the connection entries and sets the operator parameters, and then through doWork. The
 * output port's example set is compared as tab-separated text, with "?" for missing values. The
 * connection type must be registered before prepare creates entries, so start registers it first.
 */
package com.solrevex.monkeylearn.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.solrevex.Launcher;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.ExampleSetFactory;
import com.solrevex.monkeylearn.PluginInitMonkeyLearn;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.ports.metadata.AttributeMetaData;
import com.solrevex.parameter.UndefinedParameterError;
import com.solrevex.tools.Ontology;
import com.sun.net.httpserver.HttpServer;

import java.util.Date;

import monkeylearn.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Runs the Extract operator as the host does, against the MonkeyLearn stand-in. */
public class ExtractOperatorTest {
    /**
     * Launcher.prepare reads the "entry:" prefix as a new MonkeyLearn connection named main whose
     * api_key is "key", the same key handed to ApiServer.start.
     */
    private static final String KEY = "entry:main=key";
    /**
     * Sets the operator's "Api Token" parameter to the entry name main, not to the key itself.
     */
    private static final String TOKEN = "Api Token=main";
    private HttpServer server;

    @Before
    public void start() throws Exception {
        PluginInitMonkeyLearn.initPlugin();
        // Port 0 lets the system pick a free port, which the next line reads back from the
        // server's address.
        server = ApiServer.start(0, "key");
        System.setProperty("monkeylearn.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/v2/");
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static String run(Object[][] rows, String... parameters) throws Exception {
        ExtractOperator operator = Launcher.prepare(ExampleSetFactory.createExampleSet(rows, null), parameters);
        operator.doWork();
        return Launcher.format(operator.getOutputPorts().getPortByName("Example Set").getData(ExampleSet.class));
    }

    /**
     * Keeps everything after the last tab: the extraction of the only row plus its newline. For
     * example, "att1\tMonkeyLearn Extraction\nMary ...\tMary Jones\n" gives "Mary Jones\n".
     */
    private static String extract(String text, String extractor) throws Exception {
        String output = run(new Object[][] { { text } }, KEY, TOKEN, "Extractor=" + extractor);
        return output.substring(output.lastIndexOf('\t') + 1);
    }

    @Test
    public void keywordsAreJoinedPerExample() throws Exception {
        // No Extractor is set here, and the result lists each keyword once, in lower case, joined
        // by ", ".
        assertEquals("att1\tMonkeyLearn Extraction\nGreat screen, great sound\tgreat, screen, sound\nLoud speaker\tspeaker\n",
            run(new Object[][] { { "Great screen, great sound" }, { "Loud speaker" } }, KEY, TOKEN));
    }

    @Test
    public void entitiesAreFilteredByTheChosenKind() throws Exception {
        String text = "Mary Jones bought SpaceX shares in New York";
        assertEquals("Mary Jones\n", extract(text, "Persons"));
        assertEquals("New York\n", extract(text, "Locations"));
        assertEquals("SpaceX\n", extract(text, "Organizations"));
    }

    @Test
    public void htmlAndTextExtractors() throws Exception {
        String html = "<p>Fast <b>delivery</b></p><i>Menu</i><p>Good   price</p>";
        // Boilerplate removal keeps only the paragraph text and adds a space after each paragraph,
        // while HTML to Text keeps the italic text and collapses the run of spaces.
        assertEquals("Fast delivery Good   price \n", extract(html, "HTML Boilerplate Removal"));
        assertEquals("Fast deliveryMenuGood price\n", extract(html, "HTML to Text"));
        String text = "Screen is sharp but battery dies; sad! Still good.";
        assertEquals("Screen is sharp, battery dies, sad, Still good\n", extract(text, "Opinion Unit"));
        assertEquals("Screen is sharp but battery dies; sad!\n", extract(text, "Summary"));
    }

    @Test
    public void insightsArePairedWithTheirKeyword() throws Exception {
        String text = "The price is low and fair. Staff were kind.";
        // Without Split Rows, each pair starts with a space, so the joined value begins with one.
        assertEquals(" price: low price: fair staff: kind\n", extract(text, "Insight"));
        // With Split Rows, every pair after the first gets a row of its own, with "?" in the input
        // columns.
        assertEquals("att1\tMonkeyLearn Extraction\n" + text + "\tprice: low\n?\tprice: fair\n?\tstaff: kind\n",
            run(new Object[][] { { text } }, KEY, TOKEN, "Extractor=Insight", "Split Rows=true"));
    }

    @Test
    public void splitRowsGivesOneRowPerResult() throws Exception {
        // A text with no keyword still keeps its row, but its extraction is empty rather than "?".
        assertEquals("att1\tatt2\tMonkeyLearn Extraction\nGreat sound\t5\tgreat\n?\t?\tsound\nok\t1\t\n",
            run(new Object[][] { { "Great sound", 5 }, { "ok", 1 } }, KEY, TOKEN, "Split Rows=true"));
    }

    @Test
    public void inputAttributeNameChoosesTheTexts() throws Exception {
        // The Date is stored as its milliseconds and prints as 1000, and a null prints as "?".
        Object[][] rows = { { "Good", "Loud", 4, new Date(1000) }, { "Fine", "Slow", null, null } };
        String values = "att1\tatt2\tatt3\tatt4\tMonkeyLearn Extraction\nGood\tLoud\t4\t1000\t";
        assertEquals(values + "Loud\nFine\tSlow\t?\t?\tSlow\n", run(rows, KEY, TOKEN, "Extractor=HTML to Text", "Input Attribute Name=att2"));
        // With no input attribute named, only the nominal columns are joined by a space. The
        // integer and date columns are left out.
        assertEquals(values + "Good Loud\nFine\tSlow\t?\t?\tFine Slow\n", run(rows, KEY, TOKEN, "Extractor=HTML to Text"));
    }

    @Test
    public void metaDataAddsTheExtractionBeforeARun() throws Exception {
        ExtractOperator operator = Launcher.prepare(ExampleSetFactory.createExampleSet(new Object[][] { { "a", 1 } }, null));
        // Only the meta data rules run here, with no parameters set and no call to the server. The
        // extraction is added as a text attribute after the input attributes.
        operator.getTransformer().transformMetaData();
        String metaData = "";
        for (AttributeMetaData attribute : operator.getOutputPorts().getPortByName("Example Set").getMetaData().getAllAttributes()) {
            metaData += attribute.getName() + ":" + attribute.getValueType() + " ";
        }
        assertEquals("att1:" + Ontology.NOMINAL + " att2:" + Ontology.INTEGER + " MonkeyLearn Extraction:" + Ontology.STRING + " ", metaData);
    }

    @Test
    public void errorsStopTheOperator() throws Exception {
        Object[][] rows = { { "Good" } };
        assertThrows(UndefinedParameterError.class, () -> run(rows, KEY));
        assertEquals("No MonkeyLearn connection named 'other'.",
            assertThrows(OperatorException.class, () -> run(rows, "Api Token=other")).getMessage());
        assertEquals("Invalid token.", assertThrows(OperatorException.class, () -> run(rows, "entry:main=bad", TOKEN)).getMessage());
    }
}
