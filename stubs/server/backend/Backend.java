package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend server, which can't be had: a small working replacement written from the
 * app's callers. It serves the endpoints the app calls on 127.0.0.1, keeps what the app sends in tables
 * seeded from stubs/seed/*.json, answers from them with HTTP 200 and the JSON the app reads, and serves the
 * files the app uploads back under the same root.
 * The seed's own files (ad images, offer documents) are served under their path in stubs/seed.
 */
public final class Backend {
    /** What one endpoint does with a request; the answer is written as JSON. */
    public interface Endpoint {
        Object handle(Request request);
    }

    /** One call: its text parts, and its file parts by part name. */
    public static final class Request {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, Upload> uploads = new LinkedHashMap<>();

        /** A text part, "" when the app left it out. */
        public String get(String name) {
            return fields.getOrDefault(name, "");
        }
    }

    /** A file part as the app sent it. */
    public static final class Upload {
        public final String fileName;
        public final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private static final Gson GSON = new Gson();
    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Uploaded files by the path they are served under. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** The server's state: each table a list of JSON rows, first read from the seed files. */
    public final Map<String, JsonArray> tables = new HashMap<>();

    private Backend(int port) throws IOException {
        File[] seeds = new File("stubs/seed").listFiles((dir, name) -> name.endsWith(".json"));
        for (File seed : seeds) {
            JsonObject all = JsonParser.parseString(Files.readString(seed.toPath())).getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : all.entrySet()) {
                tables.put(table.getKey(), table.getValue().getAsJsonArray());
            }
        }
        
        AuthApi.register(this);
        AttendanceApi.register(this);
        TourApi.register(this);
        HrApi.register(this);
        CustomerApi.register(this);
        SalesVisitApi.register(this);
        CollectionApi.register(this);
        PromotionApi.register(this);
        HierarchyApi.register(this);
        LeaveApi.register(this);
        LateApi.register(this);
        MovementApi.register(this);
        MealApi.register(this);
        PayslipApi.register(this);
        PushApi.register(this);
        ProgramApi.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts a server with fresh seed data on the port (0: a free one) and points the app's base address at it. */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        System.setProperty("salesforce.base_url", backend.url());
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The rows of a table. */
    public JsonArray table(String name) {
        return tables.computeIfAbsent(name, key -> new JsonArray());
    }

    /** The first row of a table whose field has the value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            JsonElement cell = row.getAsJsonObject().get(field);
            if (cell != null && !cell.isJsonNull() && cell.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** The answer most endpoints give: code, message and, when not null, data. */
    public static JsonObject reply(String code, String message, Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        if (data != null) {
            answer.add("data", GSON.toJsonTree(data));
        }
        return answer;
    }

    /** Keeps every file part that the app sent under this name (repeated parts included), and gives their paths. */
    public JsonArray keepAll(Request request, String name) {
        JsonArray paths = new JsonArray();
        for (Map.Entry<String, Upload> upload : request.uploads.entrySet()) {
            if (upload.getKey().startsWith(name)) {
                paths.add(keep(upload.getValue()));
            }
        }
        return paths;
    }

    /** Keeps an uploaded file and gives the relative path it is served under. */
    public String keep(Upload upload) {
        String path = "uploads/" + files.size() + "_" + upload.fileName;
        files.put(path, upload.bytes);
        return path;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Endpoint endpoint = endpoints.get(path);
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        if (endpoint != null) {
            Request request = new Request();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] raw = exchange.getRequestBody().readAllBytes();
            if (contentType != null && contentType.startsWith("multipart/")) {
                Multipart.parse(raw, contentType.substring(contentType.indexOf("boundary=") + 9), request);
            }
            Object answer;
            synchronized (this) {
                answer = endpoint.handle(request);
            }
            body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        } else if (files.containsKey(path)) {
            body = files.get(path);
            type = "application/octet-stream";
        } else if (new File("stubs/seed", path).isFile()) {
            body = Files.readAllBytes(new File("stubs/seed", path).toPath());
            type = "application/octet-stream";
        } else {
            status = 404;
            body = ("no " + path).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server on its own: java backend.Backend [port]. */
    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println("backend at " + backend.url());
    }
}
