/*
 * Keeps named tables as insertion-ordered lists of JSON objects, each created empty on first use;
 * first and all hand back the stored objects themselves, so callers' edits change the table, and
 * seed wraps a missing resource as IllegalStateException.
 */
package ecloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The server stand-in's data: named collections of JSON objects, seeded from the JSON files in
 * stubs/server/data (on the test class path) and changed by what the app sends.
 */
public final class Store {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public JsonObject first(String table, Predicate<JsonObject> test) {
        for (JsonObject o : table(table)) {
            if (test.test(o)) {
                return o;
            }
        }
        return null;
    }

    public List<JsonObject> all(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table)) {
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    public JsonObject add(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    public boolean remove(String table, Predicate<JsonObject> test) {
        return table(table).removeIf(test);
    }

    /** Adds every array of the data file (a JSON object of arrays) to the table of that name. */
    public void seed(String resource) {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            JsonObject data = JsonParser.parseReader(in).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                JsonArray rows = e.getValue().getAsJsonArray();
                for (JsonElement row : rows) {
                    table(e.getKey()).add(row.getAsJsonObject().deepCopy());
                }
            }
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("no server data " + resource, e);
        }
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
