// Stands in for the feed content server (feed.photo-app.example): a small HTTP server on this
// machine that stores templates, authors, likes, follows, reports and comments, and answers the
// feed's list, detail, search, like, follow, report, delete and comment requests from that store,
// and keeps profile edits (unique id checked) and uploaded avatars.
// The app reaches it when the "fu.server.address" setting (see FeedApiModule) points the code's
// .example hosts at it.
package com.ixdenor.feedx.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FeedServer {
    public static final String HOSTS_SETTING = "fu.server.address";

    private final Map<Long, JsonObject> categories = new LinkedHashMap<>();
    private final Map<Long, JsonObject> items = new LinkedHashMap<>();
    private final Map<Long, JsonObject> authors = new LinkedHashMap<>();
    private final Set<String> likes = new HashSet<>();
    private final Set<String> follows = new HashSet<>();
    private final Set<String> authorReports = new HashSet<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<JsonObject> reportReasons = new ArrayList<>();
    private final Map<Long, JsonObject> comments = new LinkedHashMap<>();
    private final Set<String> commentLikes = new HashSet<>();
    private final Map<Long, byte[]> media = new LinkedHashMap<>();
    private long nextId = 1000;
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

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/media/")) {
            serveMedia(ex, path.substring("/media/".length()));
            return;
        }
        if (path.equals("/api/v1/media/upload")) {
            byte[] bytes = ex.getRequestBody().readAllBytes();
            long id;
            synchronized (this) {
                id = ++nextId;
                media.put(id, bytes);
            }
            JsonObject data = new JsonObject();
            data.addProperty("url", "https://feed.photo-app.example/media/" + id);
            JsonObject answer = new JsonObject();
            answer.addProperty("ret", 0);
            answer.addProperty("errmsg", "");
            answer.add("data", data);
            send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            return;
        }
        JsonObject answer = new JsonObject();
        try {
            JsonObject req = readBody(ex.getRequestBody());
            String user = ex.getRequestHeaders().getFirst("X-User-Id");
            if (user != null && !req.has("user_id")) {
                req.addProperty("user_id", Long.parseLong(user));
            }
            JsonElement data;
            synchronized (this) {
                data = route(ex.getRequestURI().getPath(), req);
            }
            answer.addProperty("ret", 0);
            answer.addProperty("errmsg", "");
            answer.add("data", data);
        } catch (IllegalArgumentException e) {
            answer.addProperty("ret", -1);
            answer.addProperty("errmsg", e.getMessage());
        }
        send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** Sends stored media bytes: videos and covers that templates point at. */
    private void serveMedia(HttpExchange ex, String id) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = id.matches("\\d+") ? media.get(Long.parseLong(id)) : null;
        }
        if (bytes == null) {
            send(ex, 404, new byte[0], "text/plain");
        } else {
            send(ex, 200, bytes, "application/octet-stream");
        }
    }

    private static void send(HttpExchange ex, int code, byte[] out, String type) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        String s = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        if (s.trim().isEmpty()) {
            return new JsonObject();
        }
        return JsonParser.parseString(s).getAsJsonObject();
    }

    private JsonElement route(String path, JsonObject req) {
        switch (path) {
            case "/api/v1/author/register": return putAuthor(req);
            case "/api/v1/category/publish": return putCategory(req);
            case "/api/v1/category/list": return categoryList();
            case "/api/v1/template/publish": return publish(req);
            case "/api/v1/template/list": return list(req, false);
            case "/api/v1/template/detail": return details(req);
            case "/api/v1/feed/list": return list(req, true);
            case "/api/v1/feed/detail": return item(longOf(req, "id"), longOf(req, "user_id"));
            case "/api/v1/feed/search": return search(req);
            case "/api/v1/feed/like": return like(req);
            case "/api/v1/feed/report": return report(req);
            case "/api/v1/report/reason/publish":
                reportReasons.add(req.deepCopy());
                return req;
            case "/api/v1/report/reason/list": return reasonList(req);
            case "/api/v1/feed/delete": return delete(req);
            case "/api/v1/author/follow": return follow(req);
            case "/api/v1/author/list": return authorList(req);
            case "/api/v1/author/detail": return author(longOf(req, "uid"), longOf(req, "user_id"));
            case "/api/v1/author/report":
                authorReports.add(requireUser(req) + ">" + longOf(req, "uid"));
                return author(longOf(req, "uid"), longOf(req, "user_id"));
            case "/api/v1/comment/list": return commentList(req);
            case "/api/v1/comment/publish": return publishComment(req);
            case "/api/v1/comment/delete": return deleteComment(req);
            case "/api/v1/comment/like": return likeComment(req);
            case "/api/v1/comment/unlike":
                req.addProperty("like", false);
                return likeComment(req);
            case "/api/v1/comment/stick": return stickComment(req, true);
            case "/api/v1/comment/unstick": return stickComment(req, false);
            default: throw new IllegalArgumentException("unknown request " + path);
        }
    }

    private static long longOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0L;
    }

    private static String stringOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private JsonObject putAuthor(JsonObject req) {
        long uid = longOf(req, "uid");
        if (uid == 0) {
            throw new IllegalArgumentException("uid missing");
        }
        // A profile's unique id: 2 to 16 characters, held by one author only (the codes the
        // profile edit maps to its messages).
        String uniqueId = stringOf(req, "unique_id");
        if (!uniqueId.isEmpty()) {
            if (uniqueId.length() < 2 || uniqueId.length() > 16) {
                throw new IllegalArgumentException("1084");
            }
            for (Map.Entry<Long, JsonObject> a : authors.entrySet()) {
                if (a.getKey() != uid && uniqueId.equals(stringOf(a.getValue(), "unique_id"))) {
                    throw new IllegalArgumentException("1081");
                }
            }
        }
        authors.put(uid, req.deepCopy());
        return author(uid, longOf(req, "uid"));
    }

    private JsonObject putCategory(JsonObject req) {
        long id = longOf(req, "id");
        if (id == 0 || stringOf(req, "name").isEmpty()) {
            throw new IllegalArgumentException("category needs id and name");
        }
        categories.put(id, req.deepCopy());
        return req;
    }

    private JsonArray categoryList() {
        JsonArray arr = new JsonArray();
        for (JsonObject c : categories.values()) {
            arr.add(c.deepCopy());
        }
        return arr;
    }

    private JsonObject publish(JsonObject req) {
        JsonObject item = req.deepCopy();
        long id = longOf(item, "id");
        if (id == 0) {
            id = ++nextId;
            item.addProperty("id", id);
        }
        if (item.has("author") && item.get("author").isJsonObject()) {
            JsonObject a = item.getAsJsonObject("author");
            authors.putIfAbsent(longOf(a, "uid"), a.deepCopy());
            item.addProperty("author_uid", longOf(a, "uid"));
            item.remove("author");
        }
        items.put(id, item);
        return item(id);
    }

    /** The stored item as the viewer sees it: with its author, like state and counts. */
    private JsonObject item(long id) {
        return item(id, 0L);
    }

    private JsonObject item(long id, long viewer) {
        JsonObject stored = items.get(id);
        if (stored == null) {
            throw new IllegalArgumentException("no item " + id);
        }
        JsonObject out = stored.deepCopy();
        long authorId = longOf(stored, "author_uid");
        out.remove("author_uid");
        out.add("author", author(authorId, viewer));
        out.addProperty("like", likes.contains(viewer + ":" + id));
        int count = 0;
        for (String l : likes) {
            if (l.endsWith(":" + id)) count++;
        }
        out.addProperty("like_count", count);
        out.addProperty("report_count", reportsOf(id, 0L));
        int commentCount = 0;
        for (JsonObject c : comments.values()) {
            if (longOf(c, "item_id") == id) commentCount++;
        }
        JsonObject interaction = new JsonObject();
        interaction.addProperty("comment_count", commentCount);
        out.add("interaction", interaction);
        return out;
    }

    private JsonObject author(long uid, long viewer) {
        JsonObject stored = authors.get(uid);
        JsonObject out = stored == null ? new JsonObject() : stored.deepCopy();
        out.addProperty("uid", uid);
        boolean iFollow = follows.contains(viewer + ">" + uid);
        boolean followsMe = follows.contains(uid + ">" + viewer);
        int followers = 0;
        int following = 0;
        for (String f : follows) {
            if (f.endsWith(">" + uid)) followers++;
            if (f.startsWith(uid + ">")) following++;
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("follower_count", followers);
        stats.addProperty("following_count", following);
        JsonObject relation = new JsonObject();
        relation.addProperty("relation", iFollow ? (followsMe ? 3 : 1) : (followsMe ? 2 : 0));
        relation.add("statistics", stats);
        out.add("relation_info", relation);
        out.addProperty("is_me", viewer != 0 && viewer == uid);
        return out;
    }

    /**
     * A feed list: list_sign 0 (or none) is a category, 100/101 the templates/tutorials of user
     * category_id, 102 what that user liked.
     */
    private JsonObject list(JsonObject req, boolean paged) {
        long category = longOf(req, "category_id");
        long sign = longOf(req, "list_sign");
        long viewer = longOf(req, "user_id");
        List<Long> ids = new ArrayList<>();
        for (JsonObject it : items.values()) {
            long id = longOf(it, "id");
            boolean tutorial = "tutorial".equals(stringOf(it, "item_type"));
            boolean in;
            if (sign == 100 || sign == 101) {
                in = longOf(it, "author_uid") == category && tutorial == (sign == 101);
            } else if (sign == 102) {
                in = likes.contains(category + ":" + id);
            } else {
                in = category == 0 || longOf(it, "category_id") == category;
            }
            if (in) ids.add(id);
        }
        return page(ids, req, viewer, paged);
    }

    /** Authors: list_sign 202 searches names, 300 lists whom uid follows, 301 who follows uid. */
    private JsonObject authorList(JsonObject req) {
        long sign = longOf(req, "list_sign");
        long uid = longOf(req, "uid");
        long viewer = longOf(req, "user_id");
        String keyword = stringOf(req, "keyword").toLowerCase(Locale.ROOT);
        List<Long> uids = new ArrayList<>();
        for (Map.Entry<Long, JsonObject> a : authors.entrySet()) {
            long id = a.getKey();
            boolean in;
            if (sign == 300) {
                in = follows.contains(uid + ">" + id);
            } else if (sign == 301) {
                in = follows.contains(id + ">" + uid);
            } else {
                in = !keyword.isEmpty() && stringOf(a.getValue(), "name").toLowerCase(Locale.ROOT).contains(keyword);
            }
            if (in) uids.add(id);
        }
        int cursor = (int) longOf(req, "cursor");
        int count = req.has("count") ? (int) longOf(req, "count") : uids.size();
        JsonArray arr = new JsonArray();
        int end = Math.min(uids.size(), cursor + count);
        for (int i = cursor; i < end; i++) {
            arr.add(author(uids.get(i), viewer));
        }
        JsonObject out = new JsonObject();
        out.add("list", arr);
        out.addProperty("cursor", String.valueOf(end));
        out.addProperty("has_more", end < uids.size());
        return out;
    }

    private JsonObject page(List<Long> ids, JsonObject req, long viewer, boolean paged) {
        int cursor = (int) longOf(req, "cursor");
        int count = paged && req.has("count") ? (int) longOf(req, "count") : ids.size();
        JsonArray arr = new JsonArray();
        int end = Math.min(ids.size(), cursor + count);
        for (int i = cursor; i < end; i++) {
            arr.add(item(ids.get(i), viewer));
        }
        JsonObject out = new JsonObject();
        out.add("list", arr);
        out.addProperty("cursor", String.valueOf(end));
        out.addProperty("has_more", end < ids.size());
        return out;
    }

    private JsonArray details(JsonObject req) {
        JsonArray arr = new JsonArray();
        for (JsonElement e : req.getAsJsonArray("ids")) {
            if (items.containsKey(e.getAsLong())) {
                arr.add(item(e.getAsLong()));
            }
        }
        return arr;
    }

    private JsonObject search(JsonObject req) {
        String keyword = stringOf(req, "keyword").toLowerCase(Locale.ROOT);
        List<Long> ids = new ArrayList<>();
        for (JsonObject it : items.values()) {
            if (stringOf(it, "title").toLowerCase(Locale.ROOT).contains(keyword)) {
                ids.add(longOf(it, "id"));
            }
        }
        return page(ids, req, longOf(req, "user_id"), true);
    }

    private JsonObject like(JsonObject req) {
        long id = longOf(req, "id");
        long viewer = requireUser(req);
        item(id, viewer);
        if (req.has("like") && !req.get("like").getAsBoolean()) {
            likes.remove(viewer + ":" + id);
        } else {
            likes.add(viewer + ":" + id);
        }
        return item(id, viewer);
    }

    /** Reports a template, or a user when report_type is 1; answers it with its report count. */
    private JsonObject report(JsonObject req) {
        long id = longOf(req, "id");
        boolean user = longOf(req, "report_type") == 1;
        if (!user) item(id);
        reports.add(req.deepCopy());
        JsonObject out = user ? author(id, 0L) : item(id);
        out.addProperty("report_count", reportsOf(id, longOf(req, "report_type")));
        return out;
    }

    /** The published reasons of the asked report_type, as {reason_list: [{reason_type, text}]}. */
    private JsonObject reasonList(JsonObject req) {
        JsonArray list = new JsonArray();
        for (JsonObject r : reportReasons) {
            if (longOf(r, "report_type") == longOf(req, "report_type")) {
                JsonObject reason = new JsonObject();
                reason.addProperty("reason_type", longOf(r, "reason_type"));
                reason.addProperty("text", stringOf(r, "text"));
                list.add(reason);
            }
        }
        JsonObject out = new JsonObject();
        out.add("reason_list", list);
        return out;
    }

    private int reportsOf(long id, long type) {
        int n = 0;
        for (JsonObject r : reports) {
            if (longOf(r, "id") == id && longOf(r, "report_type") == type) n++;
        }
        return n;
    }

    private JsonObject delete(JsonObject req) {
        long id = longOf(req, "id");
        long viewer = requireUser(req);
        JsonObject out = item(id, viewer);
        if (longOf(items.get(id), "author_uid") != viewer) {
            throw new IllegalArgumentException("only the author may delete");
        }
        items.remove(id);
        return out;
    }

    private JsonObject follow(JsonObject req) {
        long uid = longOf(req, "uid");
        long viewer = requireUser(req);
        if (req.has("follow") && !req.get("follow").getAsBoolean()) {
            follows.remove(viewer + ">" + uid);
        } else {
            follows.add(viewer + ">" + uid);
        }
        return author(uid, viewer);
    }

    private JsonObject commentList(JsonObject req) {
        long itemId = longOf(req, "item_id");
        long replyTo = longOf(req, "reply_to");
        // The replies of a comment are asked for by the comment's id alone.
        if (req.has("comment_id") && comments.containsKey(longOf(req, "comment_id"))) {
            replyTo = longOf(req, "comment_id");
            itemId = longOf(comments.get(replyTo), "item_id");
        }
        long viewer = longOf(req, "user_id");
        JsonArray all = new JsonArray();
        for (JsonObject c : comments.values()) {
            if (longOf(c, "item_id") == itemId && longOf(c, "reply_to") == replyTo) {
                all.add(comment(c, viewer));
            }
        }
        int cursor = (int) longOf(req, "cursor");
        int count = req.has("count") ? (int) longOf(req, "count") : all.size();
        JsonArray arr = new JsonArray();
        int end = Math.min(all.size(), cursor + count);
        for (int i = cursor; i < end; i++) {
            arr.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("comments", arr);
        out.addProperty("cursor", end);
        out.addProperty("has_more", end < all.size());
        out.addProperty("total", all.size());
        out.addProperty("server_time", System.currentTimeMillis() / 1000);
        return out;
    }

    private JsonObject comment(JsonObject c, long viewer) {
        JsonObject out = c.deepCopy();
        long id = longOf(c, "id");
        int n = 0;
        for (String l : commentLikes) {
            if (l.endsWith(":" + id)) n++;
        }
        out.addProperty("like_count", n);
        out.addProperty("is_liked", commentLikes.contains(viewer + ":" + id));
        out.add("user", author(longOf(c, "user_id"), viewer));
        return out;
    }

    private JsonObject publishComment(JsonObject req) {
        long viewer = requireUser(req);
        long itemId = longOf(req, "item_id");
        item(itemId);
        String text = stringOf(req, "text").trim();
        if (text.isEmpty()) {
            throw new IllegalArgumentException("empty comment");
        }
        JsonObject c = new JsonObject();
        long id = ++nextId;
        c.addProperty("id", id);
        c.addProperty("item_id", itemId);
        c.addProperty("reply_to", longOf(req, "reply_to"));
        c.addProperty("user_id", viewer);
        c.addProperty("text", text);
        c.addProperty("create_time", System.currentTimeMillis() / 1000);
        comments.put(id, c);
        return comment(c, viewer);
    }

    private JsonObject deleteComment(JsonObject req) {
        long viewer = requireUser(req);
        JsonObject c = comments.get(longOf(req, "comment_id"));
        if (c == null) {
            throw new IllegalArgumentException("no comment");
        }
        long itemAuthor = items.containsKey(longOf(c, "item_id"))
                ? longOf(items.get(longOf(c, "item_id")), "author_uid") : 0;
        if (longOf(c, "user_id") != viewer && itemAuthor != viewer) {
            throw new IllegalArgumentException("not allowed");
        }
        comments.remove(longOf(c, "id"));
        comments.values().removeIf(r -> longOf(r, "reply_to") == longOf(c, "id"));
        return c;
    }

    private JsonObject likeComment(JsonObject req) {
        long viewer = requireUser(req);
        JsonObject c = comments.get(longOf(req, "comment_id"));
        if (c == null) {
            throw new IllegalArgumentException("no comment");
        }
        String key = viewer + ":" + longOf(c, "id");
        if (req.has("like") && !req.get("like").getAsBoolean()) {
            commentLikes.remove(key);
        } else {
            commentLikes.add(key);
        }
        return comment(c, viewer);
    }

    /** Only the author of the commented item may stick or unstick a comment. */
    private JsonObject stickComment(JsonObject req, boolean stick) {
        long viewer = requireUser(req);
        JsonObject c = comments.get(longOf(req, "comment_id"));
        if (c == null) {
            throw new IllegalArgumentException("no comment");
        }
        JsonObject item = items.get(longOf(c, "item_id"));
        if (item == null || longOf(item, "author_uid") != viewer) {
            throw new IllegalArgumentException("only the author may stick");
        }
        c.addProperty("stick", stick);
        return comment(c, viewer);
    }

    private static long requireUser(JsonObject req) {
        long viewer = longOf(req, "user_id");
        if (viewer == 0) {
            throw new IllegalArgumentException("not signed in");
        }
        return viewer;
    }
}
