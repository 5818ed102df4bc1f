// Replacement for the app's REST backend (the server behind retrofit/ApiInterface), which cannot be had here.
// A small in-memory HTTP server on 127.0.0.1: it keeps what the app posts and answers every call from that data.
// Start: mvn -q exec:java (see README); port = system property backend.port (default 8080).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Backend {

    /** A call's parameters: query keys, form or JSON body keys, and uploaded files. */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public JsonObject body = new JsonObject();

        public String q(String key) {
            if (params.containsKey(key)) return params.get(key);
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final Gson GSON = new Gson();
    static final String[] ROLE_NAMES = {"", "Super Admin", "Admin", "Driver", "Parent", "Student", "Attender"};

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        Backend b = start(Integer.parseInt(System.getProperty("backend.port", "8080")));
        System.out.println("Backend replacement listening on http://127.0.0.1:" + b.port() + "/");
    }

    public static Backend start(int port) throws IOException {
        Backend b = new Backend();
        b.seed();
        UserApi.register(b);
        SchoolApi.register(b);
        ClassApi.register(b);
        BusStopApi.register(b);
        RouteTripApi.register(b);
        AssignApi.register(b);
        DriverApi.register(b);
        ParentApi.register(b);
        AdminApi.register(b);
        MessageApi.register(b);
        ReportApi.register(b);
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        b.server.createContext("/", b::serve);
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void on(String path, Handler h) {
        routes.put(path, h);
    }

    // ---- data ----

    private void seed() throws IOException {
        InputStream in = Backend.class.getResourceAsStream("/backend/seed.json");
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> t : seed.entrySet())
            for (JsonElement row : t.getValue().getAsJsonArray()) table(t.getKey()).add(row.getAsJsonObject());
    }

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row under a new id (one past the largest id so far), kept in the field idKey; returns the id. */
    public synchronized String insert(String table, String idKey, JsonObject row) {
        int max = ids.getOrDefault(table, 0);
        for (JsonObject r : table(table)) if (r.has(idKey)) max = Math.max(max, Integer.parseInt(r.get(idKey).getAsString()));
        ids.put(table, max + 1);
        row.addProperty(idKey, String.valueOf(max + 1));
        table(table).add(row);
        return String.valueOf(max + 1);
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table(table)) if (p.test(r)) out.add(r);
        return out;
    }

    /** Rows whose field key has the text value (null matches nothing). */
    public List<JsonObject> where(String table, String key, String value) {
        return where(table, r -> value != null && value.equals(s(r, key)));
    }

    public JsonObject first(String table, String key, String value) {
        List<JsonObject> l = where(table, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    public static String s(JsonObject row, String key) {
        if (row == null) return null;
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A date as the app sends it (yyyy-MM-dd, y-M-d, MM-dd-yyyy, MM/dd/yyyy, maybe with a time) as yyyy-MM-dd. */
    public static String day(String d) {
        if (d == null || d.trim().isEmpty()) return null;
        String[] p = d.trim().split("[ T]")[0].split("[-/]");
        if (p.length != 3) return d;
        boolean yearFirst = p[0].length() == 4;
        int y = Integer.parseInt(yearFirst ? p[0] : p[2]), m = Integer.parseInt(yearFirst ? p[1] : p[0]), dd = Integer.parseInt(yearFirst ? p[2] : p[1]);
        return String.format("%04d-%02d-%02d", y, m, dd);
    }

    /** Keeps an uploaded file under a new name, served at /images/name; returns the name. */
    public synchronized String saveImage(byte[] data) {
        String name = "img" + (images.size() + 1) + ".jpg";
        images.put(name, data);
        return name;
    }

    // ---- replies: the envelope the app's models parse ----

    /** A list reply; an empty list is answered as Status "false" ("No data found"), as the screens expect. */
    public static JsonObject list(List<?> rows) {
        JsonObject o = envelope(!rows.isEmpty(), rows.isEmpty() ? "No data found" : "success");
        o.add("Data", GSON.toJsonTree(rows));
        return o;
    }

    /** A POST reply; Data is a text (a new id, or a comma list of them). */
    public static JsonObject done(String data) {
        JsonObject o = envelope(true, "success");
        o.addProperty("Data", data);
        return o;
    }

    public static JsonObject error(String message) {
        return envelope(false, message);
    }

    static JsonObject envelope(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", ok ? "true" : "false");
        o.addProperty("Message", message);
        return o;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] out;
        int code = 200;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("images/") && images.containsKey(path.substring(7))) {
                out = images.get(path.substring(7));
                type = "image/jpeg";
            } else {
                Handler h = routes.get(path);
                Object reply;
                if (h == null) {
                    code = 404;
                    reply = error("Unknown path " + path);
                } else {
                    synchronized (this) {
                        reply = h.handle(parse(ex));
                    }
                }
                out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            out = GSON.toJson(error(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(query, r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) return r;
        if (type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), r);
        } else if (type.contains("json")) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) r.body = e.getAsJsonObject();
        } else {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = attr(headers, "name");
            if (name == null) continue;
            if (attr(headers, "filename") != null) r.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            else r.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int start = i + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    static JsonArray array(Req r, String key) {
        JsonElement e = r.body.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
