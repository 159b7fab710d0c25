package com.lemon.faceu.common.ttsettings;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * Stands in for the app's settings server (api.photo-app.example/api/v1/settings/...), reached
 * through the network stack when the property fu.server.address names this server. POST
 * /api/v1/settings/set merges the posted JSON object's keys into the stored settings; GET
 * /api/v1/settings/get answers {"message":"success","data":{"settings":{...}}} with them.
 */
public class LocalSettingsServer {
    private final HttpServer server;
    private final JSONObject settings = new JSONObject();

    public LocalSettingsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/v1/settings/get", this::handleGet);
        server.createContext("/api/v1/settings/set", this::handleSet);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** "localhost:port", the value for the fu.server.address property. */
    public String address() {
        return "localhost:" + server.getAddress().getPort();
    }

    private void handleGet(HttpExchange exchange) throws IOException {
        try {
            JSONObject data = new JSONObject();
            synchronized (settings) {
                data.put("settings", new JSONObject(settings.toString()));
            }
            respond(exchange, 200, new JSONObject().put("message", "success").put("data", data));
        } catch (JSONException e) {
            respond(exchange, 500, null);
        }
    }

    private void handleSet(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            respond(exchange, 405, null);
            return;
        }
        try {
            JSONObject posted = new JSONObject(read(exchange.getRequestBody()));
            synchronized (settings) {
                for (Iterator<String> it = posted.keys(); it.hasNext(); ) {
                    String key = it.next();
                    settings.put(key, posted.get(key));
                }
            }
            respond(exchange, 200, new JSONObject().put("message", "success"));
        } catch (JSONException e) {
            respond(exchange, 400, null);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static void respond(HttpExchange exchange, int code, JSONObject body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
