// Stand-in for the app's news server, which can't be had here; used by the launcher and the tests.
// Issues device tokens, serves paged articles from feed/news.json and simple article pages.
package com.meltezo.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FeedServer {
    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new Gson();

    /** An issued token: the device it belongs to and its expiry (epoch millis). */
    private static final class Token {
        final String deviceId;
        final long expiresAtMillis;
        Token(String deviceId, long expiresAtMillis) { this.deviceId = deviceId; this.expiresAtMillis = expiresAtMillis; }
    }

    private final int port;
    private final long tokenTtlSeconds;
    private final Map<String, Token> tokens = new ConcurrentHashMap<String, Token>();
    private final List<JsonObject> articles;
    private HttpServer server;
    private ExecutorService pool;

    public FeedServer(int port, long tokenTtlSeconds) {
        this.port = port;
        this.tokenTtlSeconds = tokenTtlSeconds;
        this.articles = loadArticles();
    }

    private static List<JsonObject> loadArticles() {
        InputStream in = FeedServer.class.getClassLoader().getResourceAsStream("feed/news.json");
        if (in == null) throw new IllegalStateException("feed/news.json not found on the class path");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonElement e : JsonParser.parseReader(reader).getAsJsonArray()) list.add(e.getAsJsonObject());
            return list;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read feed/news.json", e);
        }
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
        server = null;
        pool = null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            boolean get = "GET".equalsIgnoreCase(ex.getRequestMethod());
            if (path.equals("/auth/device") || path.equals("/news/feed")) {
                if (!get) { send(ex, 405, "text/plain;charset=utf-8", "Method Not Allowed"); return; }
                JsonObject body = path.equals("/auth/device") ? auth(q) : feed(q);
                send(ex, 200, "application/json;charset=utf-8", GSON.toJson(body));
            } else if (get && path.equals("/")) {
                send(ex, 200, "text/html;charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<title>Feed stand-in</title></head><body><h1>Feed stand-in</h1>"
                        + "<p>" + articles.size() + " articles.</p></body></html>");
            } else if (get && path.startsWith("/article/")) {
                JsonObject a = findArticle(path.substring("/article/".length()));
                if (a == null) { send(ex, 404, "text/plain;charset=utf-8", "Not Found"); return; }
                String title = html(str(a, "title"));
                send(ex, 200, "text/html;charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                        + title + "</title></head><body><h1>" + title + "</h1><p>" + html(str(a, "source"))
                        + "</p></body></html>");
            } else {
                send(ex, 404, "text/plain;charset=utf-8", "Not Found");
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject auth(Map<String, String> q) {
        String deviceId = q.get("device_id");
        if (deviceId == null || deviceId.isEmpty()) return result(1000, "device_id required", null);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Token(deviceId, System.currentTimeMillis() + tokenTtlSeconds * 1000L));
        JsonObject r = new JsonObject();
        r.addProperty("access_token", token);
        r.addProperty("expires_in", tokenTtlSeconds);
        return result(0, "ok", r);
    }

    private JsonObject feed(Map<String, String> q) {
        String tokenValue = q.get("access_token");
        Token token = tokenValue == null ? null : tokens.get(tokenValue);
        if (token == null) return result(1001, "invalid access_token", null);
        if (System.currentTimeMillis() >= token.expiresAtMillis) return result(1002, "access_token expired", null);
        int page;
        try {
            page = Integer.parseInt(q.get("page"));
        } catch (NumberFormatException e) { // also covers a missing page (null)
            page = 0;
        }
        if (page < 1) return result(1003, "invalid page", null);
        JsonArray r = new JsonArray();
        long from = (long) (page - 1) * PAGE_SIZE;
        for (long i = from; i < Math.min(from + PAGE_SIZE, articles.size()); i++) r.add(articles.get((int) i).deepCopy());
        return result(0, "ok", r);
    }

    private JsonObject findArticle(String id) {
        for (JsonObject a : articles) if (a.has("id") && a.get("id").getAsString().equals(id)) return a;
        return null;
    }

    private static JsonObject result(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("c", code);
        o.addProperty("m", message);
        if (data != null) o.add("r", data);
        return o;
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!map.containsKey(k)) map.put(k, v);
        }
        return map;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        FeedServer s = new FeedServer(port, 7200);
        s.start();
        System.out.println("FeedServer listening on http://localhost:" + port + "/");
    }
}
