// Stand-in for the MonkeyLearn service, which cannot be reached here: it answers the client's
// extract calls on 127.0.0.1, computing each result from its text by plain rules.
package monkeylearn;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/** Answers POST BASE/extractors/ID/extract/ with {"result": [...]}: ApiServer PORT API_KEY */
public class ApiServer {
    private static final Pattern PATH = Pattern.compile(".*/extractors/([^/]+)/extract/?");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("MonkeyLearn stand-in at http://127.0.0.1:" + server.getAddress().getPort() + "/v2/");
    }

    /** Starts the server on 127.0.0.1 at the port (0 for a free one), accepting the one API key. */
    public static HttpServer start(int port, final String apiKey) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, apiKey));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, String apiKey) throws IOException {
        Matcher path = PATH.matcher(exchange.getRequestURI().getPath());
        JSONObject body = new JSONObject();
        int status = 200;
        if (!("Token " + apiKey).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            status = 401;
            body.put("detail", "Invalid token.");
        } else if (!path.matches() || extract(path.group(1), "") == null) {
            status = 404;
            body.put("detail", "Not found.");
        } else {
            JSONObject request = (JSONObject) JSONValue.parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            JSONArray result = new JSONArray();
            for (Object text : (JSONArray) request.get("text_list")) {
                result.add(extract(path.group(1), (String) text));
            }
            body.put("result", result);
        }
        byte[] bytes = body.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** The extractor's result for one text; null for an extractor it doesn't know. */
    private static Object extract(String id, String text) {
        if (id.equals("ex_GdG2eQyy")) {
            return text.replaceAll("<[^>]*>", "").replaceAll("\\s+", " ").trim();
        }
        JSONArray entries = new JSONArray();
        if (id.equals("ex_y7BPYzNG")) {
            Set<String> keywords = new LinkedHashSet<String>();
            Matcher word = Pattern.compile("\\p{L}{5,}").matcher(text);
            while (word.find()) {
                keywords.add(word.group().toLowerCase());
            }
            for (String keyword : keywords) {
                entries.add(entry("keyword", keyword));
            }
        } else if (id.equals("ex_isnnZRbS")) {
            // After "in", "at" or "from" a location; a word with inner capitals an organization.
            Matcher run = Pattern.compile("(?:\\b([a-z]+) )?\\b([A-Z][A-Za-z]*(?: [A-Z][A-Za-z]*)*)").matcher(text);
            while (run.find()) {
                String entity = run.group(2);
                String tag = entity.contains(" ") ? "PERSON" : entity.matches(".+[A-Z].*") ? "ORGANIZATION" : null;
                if (run.group(1) != null && run.group(1).matches("in|at|from")) {
                    tag = "LOCATION";
                }
                if (tag != null) {
                    JSONObject entry = entry("entity", entity);
                    entry.put("tag", tag);
                    entries.add(entry);
                }
            }
        } else if (id.equals("ex_RK5ApHnN")) {
            Matcher paragraph = Pattern.compile("<p>(.*?)</p>", Pattern.DOTALL).matcher(text);
            while (paragraph.find()) {
                entries.add(entry("paragraph_text", paragraph.group(1).replaceAll("<[^>]*>", "")));
            }
        } else if (id.equals("ex_N4aFcea3")) {
            for (String unit : text.split("[.!?;]|\\bbut\\b")) {
                if (!unit.trim().isEmpty()) {
                    entries.add(entry("opinion_unit", unit.trim()));
                }
            }
        } else if (id.equals("ex_EjosnyKK")) {
            // "The price is low and fair." gives price: low, fair.
            for (String sentence : text.split("[.!?]")) {
                Matcher statement = Pattern.compile("(\\w+)\\s+(?:is|are|was|were)\\b(.*)").matcher(sentence);
                if (statement.find()) {
                    JSONArray insights = new JSONArray();
                    for (String insight : statement.group(2).split("\\band\\b|,")) {
                        if (!insight.trim().isEmpty()) {
                            insights.add(insight.trim());
                        }
                    }
                    JSONArray entities = new JSONArray();
                    entities.add(entry("parsed_value", statement.group(1).toLowerCase()));
                    entities.add(entry("parsed_value", insights));
                    entries.add(entry("entities", entities));
                }
            }
        } else if (id.equals("ex_94WD2XxD")) {
            entries.add(entry("parsed_value", text.trim().split("(?<=[.!?])\\s+")[0]));
        } else {
            // Only the six extractor IDs above get a result; any other gives 404 here, while the
            // real service also serves extractors that its users create and train.
            return null;
        }
        return entries;
    }

    private static JSONObject entry(String key, Object value) {
        JSONObject entry = new JSONObject();
        entry.put(key, value);
        return entry;
    }
}
