// Stand-in of the app's backend, for tests and the start command. Not part of the app.
package com.xxx.leopardvideo.backend;

import com.evtevia.utils.AesEncryptionUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The backend stand-in: an HTTP server on 127.0.0.1:8866. API requests are POST forms whose field
 * "data" holds AES-encrypted JSON; answers are the encrypted JSON {code, message, data}. It also
 * serves GET /img/NAME.png (generated placeholder), /files/NAME (from Store.files) and
 * /pages/NAME.html (a tiny page).
 */
public class Backend {
    public static final int PORT = 8866;
    static final Charset UTF8 = Charset.forName("UTF-8");
    /** The key/IV pairs the app uses; a request is read with each pair that yields a JSON object (see Req.str). */
    static final String[][] KEYS = {
            {"AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER"},
            {"YOUR_AES_KEY", "YOUR_AES_IV"},
            {"YOUR_AES_KEY_16B", "YOUR_AES_IV_16B_"},
            {"YOUR_AES_KEY_16B", "YOUR_AES_IV_16BY"},
            {"AES_KEY_16_BYTES", "AES_IV_16_BYTES_"},
            {"AES_KEY_16_CHARS", "AES_IV__16_CHARS"},
    };

    private static Backend running;
    /** The JVM's serving HttpServer, kept where each Robolectric sandbox (own class loader) sees it. */
    private static final String SERVING = "leopardvideo.backend.server";
    private HttpServer server;

    private final Store store = new Store();
    private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
    private final Map<String, String[]> preferred = new ConcurrentHashMap<String, String[]>();
    private final Gson gson = new Gson();

    public interface Route {
        Object handle(Req req) throws Refusal;
    }

    /** A refusal: answered as {code, message}. */
    public static class Refusal extends Exception {
        private static final long serialVersionUID = 1L;
        public final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An uploaded file part. */
    public static class Part {
        public final String filename;
        public final byte[] bytes;

        public Part(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** A decrypted request: its JSON and its file parts (by form field name). */
    public static class Req {
        public final JsonObject json;
        public final Map<String, Part> files;
        /** Every reading of the request, one per key/IV pair that gave a JSON object, best first. */
        private final java.util.List<JsonObject> readings;
        /** The reading whose pair the answer is encrypted with. */
        int used;

        public Req(JsonObject json, Map<String, Part> files) {
            this(java.util.Collections.singletonList(json), files);
        }

        Req(java.util.List<JsonObject> readings, Map<String, Part> files) {
            this.json = readings.get(0);
            this.readings = readings;
            this.files = files;
        }

        /**
         * Two placeholder IVs differ only in their last byte, so a request decrypts under both, one
         * reading with a byte of its first block changed (a key such as "page" becoming "paae"): the
         * reading that holds the key asked for is the right one.
         */
        public String str(String key) {
            for (int i = 0; i < readings.size(); i++) {
                JsonElement e = readings.get(i).get(key);
                if (e == null) continue;
                used = Math.max(used, i);
                if (e.isJsonNull()) return "";
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return "";
        }

        public boolean has(String key) {
            return !str(key).isEmpty() || json.has(key);
        }

        public int num(String key, int def) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** Starts the stand-in, or takes the port over from the one of another sandbox (graphics mode). */
    public static synchronized Backend start() {
        Object serving = System.getProperties().get(SERVING);
        if (running != null && running.server == serving) return running;
        if (serving instanceof HttpServer) ((HttpServer) serving).stop(0);
        Backend b = new Backend();
        b.reset();
        CoreRoutes.register(b);
        AccountRoutes.register(b);
        RankRoutes.register(b);
        FeedRoutes.register(b);
        SocialRoutes.register(b);
        ToolRoutes.register(b);
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
            server.createContext("/", b::serve);
            server.setExecutor(Executors.newFixedThreadPool(4, new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "backend-stand-in");
                    t.setDaemon(true);
                    return t;
                }
            }));
            server.start();
            b.server = server;
            System.getProperties().put(SERVING, server);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on port " + PORT, e);
        }
        running = b;
        return b;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend stand-in listening on http://localhost:" + PORT);
        Thread.currentThread().join();
    }

    /** Reloads the seed data (and empties Store.files, then serves the seeded APKs again). */
    public void reset() {
        synchronized (store) {
            store.load();
            ToolRoutes.seedFiles(store);
        }
    }

    public Store store() {
        return store;
    }

    /** Answers the path with the route; returns the route it answered with before, if any. */
    public Route route(String path, Route route) {
        return routes.put(path, route);
    }

    /**
     * Tries this key/IV pair first for the path: pairs with the same key and IVs that differ only
     * in the last byte both decrypt a request, one of them with its 16th byte changed.
     */
    public void prefer(String path, String key, String iv) {
        preferred.put(path, new String[]{key, iv});
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean read = !"POST".equals(ex.getRequestMethod());
            if (read && path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.substring(5, path.length() - 4)));
            } else if (read && path.startsWith("/pages/") && path.endsWith(".html")) {
                String name = path.substring(7, path.length() - 5);
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><title>" + name
                        + "</title></head><body><h1>" + name + "</h1></body></html>").getBytes(UTF8));
            } else if (read && path.startsWith("/files/")) {
                byte[] bytes = store.files.get(path.substring(7));
                if (bytes == null) send(ex, 404, "text/plain", "not found".getBytes(UTF8));
                else send(ex, 200, "application/octet-stream", bytes);
            } else {
                api(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        Map<String, Part> files = new LinkedHashMap<String, Part>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, type, fields, files);
        } else {
            parseUrlEncoded(new String(body, UTF8), fields);
        }
        if (ex.getRequestURI().getRawQuery() != null) parseUrlEncoded(ex.getRequestURI().getRawQuery(), fields);

        java.util.List<String[]> pairs = new java.util.ArrayList<String[]>();
        java.util.List<JsonObject> readings = new java.util.ArrayList<JsonObject>();
        String data = fields.get("data");
        if (data == null) {
            pairs.add(KEYS[0]);
            readings.add(new JsonObject());
        } else {
            java.util.List<String[]> tries = new java.util.ArrayList<String[]>(java.util.Arrays.asList(KEYS));
            if (preferred.containsKey(path)) tries.add(0, preferred.get(path));
            for (String[] p : tries) {
                String plain = AesEncryptionUtil.decrypt(data, p[0], p[1]);
                if (plain.isEmpty()) continue;
                try {
                    JsonElement e = JsonParser.parseString(plain);
                    if (e.isJsonObject()) {
                        pairs.add(p);
                        readings.add(e.getAsJsonObject());
                    }
                } catch (RuntimeException ignored) {
                    // not this pair
                }
            }
        }
        String[] pair = pairs.isEmpty() ? KEYS[0] : pairs.get(0);
        JsonObject answer = new JsonObject();
        if (readings.isEmpty()) {
            answer.addProperty("code", 400);
            answer.addProperty("message", "cannot decrypt data");
        } else {
            Route route = routes.get(path);
            if (route == null) {
                answer.addProperty("code", 404);
                answer.addProperty("message", "no such endpoint: " + path);
            } else {
                try {
                    Object result;
                    Req req = new Req(readings, files);
                    synchronized (store) {
                        try {
                            result = route.handle(req);
                        } finally {
                            pair = pairs.get(req.used);
                        }
                    }
                    answer.addProperty("code", 0);
                    answer.addProperty("message", "success");
                    if (result != null) {
                        answer.add("data", result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result));
                    }
                } catch (Refusal r) {
                    answer.addProperty("code", r.code);
                    answer.addProperty("message", r.getMessage());
                }
            }
        }
        send(ex, 200, "text/plain; charset=utf-8", AesEncryptionUtil.encrypt(answer.toString(), pair[0], pair[1]).getBytes(UTF8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, bytes.length == 0 || head ? -1 : bytes.length);
        if (head) return;
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseUrlEncoded(String text, Map<String, String> fields) throws UnsupportedEncodingException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!fields.containsKey(key)) fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart/form-data body: text parts go to fields, parts with a filename to files. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> fields, Map<String, Part> files) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("\r\n--" + boundary).getBytes(UTF8);
        // Prefix a CRLF so the first delimiter looks like the others.
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        int pos = indexOf(all, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < all.length && all[start] == '-' && all[start + 1] == '-') break; // closing delimiter
            int next = indexOf(all, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(all, "\r\n\r\n".getBytes(UTF8), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(all, start, headEnd - start, UTF8);
            byte[] content = new byte[next - (headEnd + 4)];
            System.arraycopy(all, headEnd + 4, content, 0, content.length);
            String name = param(head, "name");
            String filename = param(head, "filename");
            if (name != null) {
                if (filename != null) files.put(name, new Part(filename, content));
                else fields.put(name, new String(content, UTF8));
            }
            pos = next;
        }
    }

    private static String param(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A 64x64 PNG of one colour derived from the name. */
    static byte[] png(String name) throws IOException {
        int rgb = name.hashCode() * 0x9E3779B1;
        int size = 64;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream dz = new DeflaterOutputStream(z);
        dz.write(raw);
        dz.close();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(o, "IHDR", header.toByteArray());
        chunk(o, "IDAT", z.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(UTF8);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }
}
