package com.sydato.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server on this
 * machine serving the endpoints the app's API interfaces declare, with its state in memory. Each
 * area registers its endpoints in {@link #registerAll()}; {@link #start()} points the app's API
 * setting at it.
 */
public final class BackendServer {

    public static final String BASE_URL_PROPERTY = "sydato.api.base.url";

    public interface Endpoint {
        Reply handle(Request request) throws Exception;
    }

    public static final class Request {
        public final Map<String, String> query;
        public final byte[] body;
        public final List<String> groups;

        Request(Map<String, String> query, byte[] body, List<String> groups) {
            this.query = query;
            this.body = body;
            this.groups = groups;
        }

        /** The fields of a url-encoded body. */
        public Map<String, String> form() {
            return parse(new String(body, StandardCharsets.UTF_8));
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

    private static final Map<String, Endpoint> ROUTES = new LinkedHashMap<>();
    private static HttpServer server;

    private BackendServer() {
    }

    /** Adds an endpoint; {@code pathRegex} must match the whole path, its groups are handed on. */
    public static synchronized void route(String method, String pathRegex, Endpoint endpoint) {
        ROUTES.put(method + " " + pathRegex, endpoint);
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
        }
        String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty(BASE_URL_PROPERTY, baseUrl);
        return baseUrl;
    }

    private static synchronized void serve(HttpExchange exchange) throws IOException {
        Reply reply = Reply.status(404);
        try {
            String path = exchange.getRequestURI().getPath();
            for (Map.Entry<String, Endpoint> route : ROUTES.entrySet()) {
                String[] key = route.getKey().split(" ", 2);
                Matcher matcher = Pattern.compile(key[1]).matcher(path);
                if (key[0].equals(exchange.getRequestMethod()) && matcher.matches()) {
                    List<String> groups = new ArrayList<>();
                    for (int i = 1; i <= matcher.groupCount(); i++) {
                        groups.add(matcher.group(i));
                    }
                    reply = route.getValue().handle(new Request(parse(exchange.getRequestURI().getRawQuery()),
                            exchange.getRequestBody().readAllBytes(), groups));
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

    static Map<String, String> parse(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            String[] keyValue = pair.split("=", 2);
            values.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length < 2 ? "" : URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
        }
        return values;
    }
}
