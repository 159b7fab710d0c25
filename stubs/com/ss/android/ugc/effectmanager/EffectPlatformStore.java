package com.ss.android.ugc.effectmanager;

import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the ByteDance effect platform server, one per host: the effects published to it,
 * by panel and category, with the folder holding each effect's files. EffectManager lists
 * channels from it and copies an effect's files to the device when the effect is fetched. Once
 * started, it also serves each effect's files as a zip over HTTP on this machine (GET /file/<id>,
 * the effect's file address), for the app's own downloader; the "fu.server.address" setting points
 * the code's .example hosts at it.
 */
public class EffectPlatformStore {

    private static final Map<String, EffectPlatformStore> STORES = new ConcurrentHashMap<>();

    private final Map<String, Map<String, EffectCategoryResponse>> panels = new LinkedHashMap<>();
    private final Map<String, Effect> effects = new ConcurrentHashMap<>();
    private final Map<String, File> files = new ConcurrentHashMap<>();
    private final String host;
    private long version;
    private HttpServer server;

    private EffectPlatformStore(String host) {
        this.host = host;
    }

    public static EffectPlatformStore forHost(String host) {
        return STORES.computeIfAbsent(host == null ? "" : host, EffectPlatformStore::new);
    }

    /**
     * Publishes an effect under panel/category; resourceDir holds its files (may be null).
     */
    public synchronized void publish(String panel, String categoryKey, String categoryName, Effect effect, File resourceDir) {
        Map<String, EffectCategoryResponse> categories = panels.computeIfAbsent(panel, p -> new LinkedHashMap<>());
        EffectCategoryResponse category = categories.computeIfAbsent(categoryKey,
                k -> new EffectCategoryResponse(String.valueOf(categories.size() + 1), categoryName, k, "", categories.isEmpty()));
        category.getTotalEffects().add(effect);
        effects.put(effect.getEffectId(), effect);
        if (resourceDir != null) {
            files.put(effect.getEffectId(), resourceDir);
        }
        version++;
    }

    /** Starts serving the effects' files on a free port of this machine and points the .example hosts at it. */
    public synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/file/", this::handleFile);
            server.start();
        }
        int port = server.getAddress().getPort();
        System.setProperty("fu.server.address", "localhost:" + port);
        return port;
    }

    /** Answers GET /file/<id> with a zip of the effect's files, 404 for an effect it does not know. */
    private void handleFile(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/file/".length());
        byte[] body = null;
        if (effects.containsKey(id)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                File source = files.get(id);
                File[] children = source == null ? null : source.listFiles();
                if (children != null) {
                    for (File child : children) {
                        if (child.isFile()) {
                            zip.putNextEntry(new ZipEntry(child.getName()));
                            Files.copy(child.toPath(), zip);
                            zip.closeEntry();
                        }
                    }
                }
            }
            body = bytes.toByteArray();
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    public synchronized long getVersion() {
        return version;
    }

    public synchronized EffectChannelResponse getChannel(String panel) {
        EffectChannelResponse response = new EffectChannelResponse(panel);
        response.getUrlPrefix().add(host);
        Map<String, EffectCategoryResponse> categories = panels.get(panel);
        if (categories != null) {
            for (EffectCategoryResponse category : categories.values()) {
                response.getCategoryResponseList().add(category);
                response.getAllCategoryEffects().addAll(category.getTotalEffects());
            }
        }
        return response;
    }

    public Effect getEffect(String effectId) {
        return effects.get(effectId);
    }

    /**
     * Copies the effect's files into effectDir/effectId and answers that folder.
     */
    public String download(Effect effect, File effectDir) throws IOException {
        File target = new File(effectDir, effect.getEffectId());
        target.mkdirs();
        File source = files.get(effect.getEffectId());
        if (source != null && source.isDirectory()) {
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isFile()) {
                        Files.copy(child.toPath(), new File(target, child.getName()).toPath(),
                                StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        return target.getAbsolutePath();
    }
}
