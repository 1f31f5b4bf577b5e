package ecloud.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's own server, which is not here: a small HTTP server on loopback that
 * serves the endpoints the app calls. It keeps what the app sends in its {@link Store} and answers
 * from it. Each module registers its endpoints in a class of its own (see {@link #start()}).
 * Starting it points the app at it through the system property {@code ecloud.server}.
 */
public final class EcloudServer {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One request as the endpoints see it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final byte[] body;
        final Matcher match;

        Call(String method, String path, Map<String, String> query, Map<String, List<String>> headers, byte[] body, Matcher match) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.match = match;
        }

        /** The n-th group of the endpoint's path pattern. */
        public String group(int n) {
            return match.group(n);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as JSON, or the form fields as a JSON object. */
        public JsonObject json() {
            String text = text().trim();
            if (text.startsWith("{")) {
                return JsonParser.parseString(text).getAsJsonObject();
            }
            JsonObject form = new JsonObject();
            parseQuery(text).forEach(form::addProperty);
            return form;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    /** What an endpoint answers: a status and a body (JSON from an object, or raw bytes). */
    public static final class Reply {
        final int status;
        final byte[] body;
        final String type;

        public Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }

        public static Reply json(Object value) {
            String text = value instanceof JsonElement ? value.toString() : GSON.toJson(value);
            return new Reply(200, text.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        public static Reply status(int status, Object value) {
            Reply r = json(value);
            return new Reply(status, r.body, r.type);
        }
    }

    public interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    /**
     * Returned by an endpoint to leave the call to the next route that matches: for a path that two
     * modules call with different parameters (DELETE /api/v1/river/inspect/info: sign-in patrol by
     * inspect_id, clock-in patrol by token).
     */
    public static final Object PASS = new Object();

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Endpoint endpoint;

        Route(String method, Pattern pattern, Endpoint endpoint) {
            this.method = method;
            this.pattern = pattern;
            this.endpoint = endpoint;
        }
    }

    public final Store store = new Store();
    /** Every request received, in order ("METHOD path"). */
    public final List<String> log = new ArrayList<>();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;

    /** Serves path (a regular expression over the path, without the query) for the method ("*" for any). */
    public void on(String method, String path, Endpoint endpoint) {
        routes.add(new Route(method, Pattern.compile(path), endpoint));
    }

    /** The port of the last server started in this JVM: the next one takes it again (see start). */
    private static int lastPort;

    /**
     * Starts a server with every module's endpoints and data, on a free loopback port. Robolectric
     * keeps the app's classes (and so the address that ApiConfig read once) from one test class to
     * the next in the same JVM, so a later server takes the port of the last one when it is free.
     */
    public static EcloudServer start() throws IOException {
        EcloudServer server = new EcloudServer();
        Endpoints.registerAll(server);
        try {
            server.listen(lastPort);
        } catch (IOException taken) {
            server.listen(0);
        }
        lastPort = server.http.getAddress().getPort();
        return server;
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        System.setProperty("ecloud.server", baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        synchronized (log) {
            log.add(method + " " + path);
        }
        Reply reply = null;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if ((route.method.equals("*") || route.method.equalsIgnoreCase(method)) && m.matches()) {
                try {
                    Object out;
                    synchronized (store) {
                        out = route.endpoint.handle(new Call(method, path, query, exchange.getRequestHeaders(), body, m));
                    }
                    if (out == PASS) {
                        continue;
                    }
                    reply = out instanceof Reply ? (Reply) out : Reply.json(out);
                } catch (Exception e) {
                    reply = Reply.status(500, Map.of("success", false, "error", Map.of("errorCode", 500, "errorText", String.valueOf(e))));
                }
                break;
            }
        }
        if (reply == null) {
            reply = Reply.status(404, Map.of("success", false, "error", Map.of("errorCode", 404, "errorText", "no endpoint " + method + " " + path)));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
