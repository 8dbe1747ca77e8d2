package com.sydato.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server on this
 * machine that serves the endpoints the app's API interfaces declare, keeping its state in memory.
 * Each area registers its endpoints in {@link #registerAll()}. {@link #start()} points the app's
 * API setting ({@value #BASE_URL_PROPERTY}) at it.
 */
public final class BackendServer {

    public static final String BASE_URL_PROPERTY = "sydato.api.base.url";

    public interface Endpoint {
        Reply handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final byte[] body;
        public final List<String> groups;

        Request(String method, String path, Map<String, String> query, byte[] body, List<String> groups) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.groups = groups;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The form fields of a url-encoded body. */
        public Map<String, String> form() {
            return parse(bodyText());
        }
    }

    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object json) {
            return new Reply(200, "application/json", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply status(int status) {
            return new Reply(status, "text/plain", new byte[0]);
        }
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Endpoint endpoint;

        Route(String method, Pattern path, Endpoint endpoint) {
            this.method = method;
            this.path = path;
            this.endpoint = endpoint;
        }
    }

    private static final List<Route> ROUTES = new ArrayList<>();
    private static HttpServer server;
    private static String baseUrl;

    private BackendServer() {
    }

    /** Adds an endpoint; {@code pathRegex} is matched against the whole path, its groups are handed on. */
    public static synchronized void route(String method, String pathRegex, Endpoint endpoint) {
        ROUTES.add(new Route(method, Pattern.compile(pathRegex), endpoint));
    }

    private static void registerAll() {
        AdminEndpoints.register();
        PushPdfEndpoints.register();
        NetworkingEndpoints.register();
    }

    /** Starts the server once per process on a free local port; returns the base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            registerAll();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", BackendServer::serve);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        System.setProperty(BASE_URL_PROPERTY, baseUrl);
        return baseUrl;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply = Reply.status(404);
        try {
            String path = exchange.getRequestURI().getPath();
            for (Route route : snapshot()) {
                Matcher matcher = route.path.matcher(path);
                if (route.method.equals(exchange.getRequestMethod()) && matcher.matches()) {
                    List<String> groups = new ArrayList<>();
                    for (int i = 1; i <= matcher.groupCount(); i++) {
                        groups.add(matcher.group(i));
                    }
                    Request request = new Request(exchange.getRequestMethod(), path,
                            parse(exchange.getRequestURI().getRawQuery()), read(exchange.getRequestBody()), groups);
                    synchronized (BackendServer.class) {
                        reply = route.endpoint.handle(request);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static synchronized List<Route> snapshot() {
        return new ArrayList<>(ROUTES);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }
}
