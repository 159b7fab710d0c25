// Stands in for the brush (graffiti) content server: a small HTTP server on this machine that keeps
// the brush packs published to it, with their categories and the palette, answers the brush page's
// list request (POST /brush/v1/resources with the client's config_version; "3502" when nothing
// changed since) and serves the pack files. The app reaches it when the "fu.server.address"
// setting points the code's .example hosts at it.
package com.lemon.brush.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BrushServer {
    public static final String HOSTS_SETTING = "fu.server.address";
    private static final String PACK_PREFIX = "https://brush.photo-app.example/res/";

    private final Map<String, List<Long>> categories = new LinkedHashMap<>();
    private final Map<Long, JsonObject> resources = new LinkedHashMap<>();
    private final Map<Long, byte[]> packs = new LinkedHashMap<>();
    private final List<String> palette = new ArrayList<>();
    private long configVersion = 0;
    private HttpServer server;

    /** Starts on a free port of this machine and points the .example hosts at it. */
    public synchronized int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        int port = server.getAddress().getPort();
        System.setProperty(HOSTS_SETTING, "localhost:" + port);
        return port;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty(HOSTS_SETTING);
        }
    }

    /**
     * Adds or replaces a pen pack (a zip of the pen's files) under a category; each publish makes
     * a new config version.
     */
    public synchronized void publish(long id, String category, String name, String detailType,
                                     String defaultColor, boolean paletteEnabled, byte[] pack) {
        JsonObject resource = new JsonObject();
        JsonObject old = resources.get(id);
        resource.addProperty("resource_id", id);
        resource.addProperty("version", old == null ? 1 : old.get("version").getAsLong() + 1);
        resource.addProperty("publish_time", System.currentTimeMillis() / 1000);
        resource.addProperty("effect", id + ".zip");
        resource.addProperty("detail_type", detailType);
        resource.addProperty("display_name", name);
        resource.addProperty("report_name", name);
        resource.addProperty("default_color", defaultColor);
        resource.addProperty("is_palette_enable", paletteEnabled);
        resources.put(id, resource);
        packs.put(id, pack);
        for (List<Long> ids : categories.values()) {
            ids.remove(id);
        }
        categories.computeIfAbsent(category, k -> new ArrayList<>()).add(id);
        configVersion++;
    }

    public synchronized void setPalette(List<String> colors) {
        palette.clear();
        palette.addAll(colors);
        configVersion++;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/res/")) {
            byte[] pack;
            synchronized (this) {
                pack = packs.get(parseId(path.substring("/res/".length()).replace(".zip", "")));
            }
            if (pack == null) {
                send(ex, 404, new byte[0]);
            } else {
                send(ex, 200, pack);
            }
            return;
        }
        if (path.equals("/brush/v1/resources")) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            long clientVersion = 0;
            try {
                clientVersion = JsonParser.parseString(body).getAsJsonObject().get("config_version").getAsLong();
            } catch (RuntimeException ignored) {
            }
            send(ex, 200, answerList(clientVersion).toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 404, new byte[0]);
    }

    private synchronized JsonObject answerList(long clientVersion) {
        JsonObject answer = new JsonObject();
        if (clientVersion == configVersion) {
            answer.addProperty("ret", "3502");
            answer.addProperty("message", "not modified");
            return answer;
        }
        JsonObject data = new JsonObject();
        data.addProperty("config_version", configVersion);
        data.addProperty("url_prefix", PACK_PREFIX);
        JsonArray colors = new JsonArray();
        for (String color : palette) {
            colors.add(color);
        }
        data.add("palette", colors);
        JsonArray categoryList = new JsonArray();
        for (Map.Entry<String, List<Long>> entry : categories.entrySet()) {
            if (entry.getValue().isEmpty()) {
                continue;
            }
            JsonObject category = new JsonObject();
            category.addProperty("category_name", entry.getKey());
            category.addProperty("display_name", entry.getKey());
            category.addProperty("report_name", entry.getKey());
            JsonArray ids = new JsonArray();
            for (Long id : entry.getValue()) {
                ids.add(id);
            }
            category.add("resource", ids);
            categoryList.add(category);
        }
        data.add("category", categoryList);
        JsonArray resourceList = new JsonArray();
        for (JsonObject resource : resources.values()) {
            resourceList.add(resource);
        }
        data.add("resource", resourceList);
        answer.addProperty("ret", "0");
        answer.addProperty("message", "success");
        answer.add("data", data);
        return answer;
    }

    private static long parseId(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void send(HttpExchange ex, int code, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
