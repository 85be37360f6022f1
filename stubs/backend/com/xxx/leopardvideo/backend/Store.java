// Stand-in of the app's backend, for tests and the start command: its in-memory state.
package com.xxx.leopardvideo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's state: a JSON root loaded from the classpath seed /backend.json (with "{host}"
 * replaced by host()), plus served files (GET /files/NAME) in memory.
 */
public class Store {
    public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private JsonObject root = new JsonObject();

    public String host() {
        return "http://localhost:" + Backend.PORT;
    }

    /** Reloads the seed; empties files. */
    void load() {
        InputStream in = Store.class.getResourceAsStream("/backend.json");
        if (in == null) throw new IllegalStateException("seed /backend.json not on the classpath");
        try {
            String text = new String(Backend.readAll(in), Backend.UTF8);
            in.close();
            root = JsonParser.parseString(text.replace("{host}", host())).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed /backend.json", e);
        }
        files.clear();
    }

    public JsonObject root() {
        return root;
    }

    public JsonArray list(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            root.add(name, e);
        }
        return e.getAsJsonArray();
    }

    public JsonObject obj(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            root.add(name, e);
        }
        return e.getAsJsonObject();
    }

    /** The first object of the list whose field key has the given (string) value; null if none. */
    public JsonObject find(String list, String key, String value) {
        for (JsonElement e : list(list)) {
            if (!e.isJsonObject()) continue;
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.isJsonPrimitive() && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The largest numeric id in the list plus one, as text. */
    public String nextId(String list, String idKey) {
        long max = 0;
        for (JsonElement e : list(list)) {
            if (!e.isJsonObject()) continue;
            JsonElement v = e.getAsJsonObject().get(idKey);
            try {
                if (v != null && v.isJsonPrimitive()) max = Math.max(max, Long.parseLong(v.getAsString().trim()));
            } catch (NumberFormatException ignored) {
                // not numeric
            }
        }
        return String.valueOf(max + 1);
    }
}
