package com.lm.components.componentfeedback.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the feedback server (api.example's /feedback/* and /2/data/upload_image/, and the
 * feedback log collector /monitor/collect/c/logcollect, which keeps the uploaded log files): keeps
 * each app key's conversation in memory. Users post messages; the service side answers with
 * {@link #addReply}. The list answers items by id range and count, and tells whether there are
 * replies that no full list (query_type other than 5) has fetched yet.
 *
 * <p>Point the app at it with the system property fu.server.address = {@link #address()}.
 */
public class FeedbackServer {
    private static final int TYPE_USER = 0;
    private static final int TYPE_SERVICE = 1;

    private final HttpServer server;
    private final Map<String, List<JSONObject>> conversations = new HashMap<>();
    private final Set<Long> undeliveredReplies = new HashSet<>();
    private final List<JSONObject> tips = new ArrayList<>();
    private long nextId = 1;

    private FeedbackServer(HttpServer server) {
        this.server = server;
    }

    public static FeedbackServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final FeedbackServer fs = new FeedbackServer(http);
        http.createContext("/feedback/3/list/", exchange -> fs.respond(exchange, () -> fs.list(query(exchange))));
        http.createContext("/feedback/1/post_message/", exchange -> { Map<String, String> f = form(exchange); fs.respond(exchange, () -> fs.post(f)); });
        http.createContext("/2/data/upload_image/", exchange -> { Map<String, String> f = form(exchange); fs.respond(exchange, () -> fs.upload(f)); });
        http.createContext("/monitor/collect/c/logcollect", exchange -> {
            Map<String, String> f = form(exchange);
            fs.respond(exchange, () -> fs.collectLogs(f));
        });
        http.start();
        return fs;
    }

    /** host:port, the value for the fu.server.address setting. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A message from the service side to appKey's user. */
    public synchronized long addReply(String appKey, String content) {
        JSONObject item = item(content, TYPE_SERVICE);
        conversation(appKey).add(item);
        undeliveredReplies.add(item.optLong("item_id"));
        return item.optLong("item_id");
    }

    /** A tip shown above every conversation. */
    public synchronized void addTip(String content) {
        tips.add(item(content, TYPE_SERVICE));
    }

    public synchronized List<JSONObject> messages(String appKey) {
        return new ArrayList<>(conversation(appKey));
    }

    private List<JSONObject> conversation(String appKey) {
        List<JSONObject> list = conversations.get(appKey);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(appKey, list);
        }
        return list;
    }

    private JSONObject item(String content, int type) {
        JSONObject item = new JSONObject();
        try {
            item.put("item_id", nextId++);
            item.put("content", content);
            item.put("timestamp", System.currentTimeMillis() / 1000);
            item.put("type", type);
            item.put("images", new JSONArray());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return item;
    }

    private synchronized JSONObject list(Map<String, String> q) throws JSONException {
        String appKey = q.get("appkey");
        if (appKey == null || appKey.isEmpty()) return error("missing appkey");
        long minId = parseLong(q.get("min_id"));
        long maxId = parseLong(q.get("max_id"));
        int count = (int) parseLong(q.get("count"));
        boolean fullList = !"5".equals(q.get("query_type"));
        JSONArray data = new JSONArray();
        boolean hasNew = false;
        for (JSONObject item : conversation(appKey)) {
            long id = item.optLong("item_id");
            if (undeliveredReplies.contains(id)) hasNew = true;
            if ((minId > 0 && id <= minId) || (maxId > 0 && id >= maxId)) continue;
            if (count > 0 && data.length() >= count) break;
            data.put(item);
            if (fullList) undeliveredReplies.remove(id);
        }
        JSONObject answer = new JSONObject();
        answer.put("message", "success");
        answer.put("data", data);
        answer.put("tips", new JSONArray(tips));
        answer.put("has_new_reply", hasNew);
        return answer;
    }

    private synchronized JSONObject post(Map<String, String> form) throws JSONException {
        String appKey = form.get("appkey");
        String content = form.get("content");
        if (appKey == null || content == null || content.isEmpty()) return error("missing appkey or content");
        JSONObject item = item(content, TYPE_USER);
        String image = form.get("image_uri");
        if (image != null && !image.isEmpty()) {
            item.put("images", new JSONArray().put(new JSONObject().put("image_url", image)
                    .put("width", 1).put("height", 1)));
        }
        conversation(appKey).add(item);
        return new JSONObject().put("message", "success").put("item_id", item.optLong("item_id"));
    }

    private synchronized JSONObject upload(Map<String, String> form) throws JSONException {
        String name = "image_" + (nextId++);
        return new JSONObject().put("message", "success").put("data", new JSONObject().put("web_uri", url() + "/" + name));
    }

    private final List<String> uploadedLogs = new ArrayList<>();

    /** The text of each log file uploaded so far. */
    public synchronized List<String> uploadedLogs() {
        return new ArrayList<>(uploadedLogs);
    }

    private synchronized JSONObject collectLogs(Map<String, String> form) throws JSONException {
        String file = form.get("file");
        if (file == null) return error("no file");
        uploadedLogs.add(file);
        return new JSONObject().put("message", "success");
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("message", "error").put("error", message);
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private interface Answer {
        JSONObject get() throws JSONException;
    }

    private void respond(HttpExchange exchange, Answer answer) throws IOException {
        String text;
        try {
            text = answer.get().toString();
        } catch (JSONException e) {
            text = "{\"message\":\"error\"}";
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        return decode(exchange.getRequestURI().getRawQuery());
    }

    private static Map<String, String> decode(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** The query parameters plus the text parts of a multipart or url-encoded body. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> map = query(exchange);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (type != null && type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int nameAt = part.indexOf("name=\"");
                int split = part.indexOf("\r\n\r\n");
                if (nameAt < 0 || split < 0) continue;
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                // repeated parts (several log files) are kept together
                map.put(name, map.containsKey(name) ? map.get(name) + "\n" + value : value);
            }
        } else {
            map.putAll(decode(body));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
