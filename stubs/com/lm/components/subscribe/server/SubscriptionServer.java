// Stands in for the subscription server (api.vendor.example, /commerce/v1/subscription/*): a small
// HTTP server on this machine that keeps the products on sale, the orders made and each device's
// VIP state, and answers the subscription SDK's user-info, price-list, order, order-status and
// cancel requests from them. Nothing is paid here: an order stays unpaid unless a test calls
// markPaid. start() points the code's .example hosts at it (ServerHosts' fu.server.address).
package com.lm.components.subscribe.server;

import com.lemon.faceu.common.http.ServerHosts;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SubscriptionServer {
    private static final int PARAMS_ERROR = 34010100;
    private static final int REPEAT_PAY = 34010104;
    private static final int PRICE_UPDATE = 34010106;
    private static final long DAY_SECONDS = 24 * 3600L;

    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Map<String, JSONObject> vips = new HashMap<>();
    private final List<String> paidDevices = new ArrayList<>();
    private long nextOrder = 1;
    private HttpServer server;

    /** Starts on a free port of this machine and points the .example hosts at it. */
    public synchronized int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/commerce/v1/subscription/", this::handle);
        server.start();
        int port = server.getAddress().getPort();
        System.setProperty(ServerHosts.PROPERTY, "localhost:" + port);
        return port;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        System.clearProperty(ServerHosts.PROPERTY);
    }

    /** Puts a product on sale: its id, price in cents, whether it renews, days, and its texts. */
    public synchronized void addProduct(String productId, int amount, boolean autoPay, int days, String tips, String priceTips) {
        JSONObject p = new JSONObject();
        try {
            p.put("product_id", productId).put("total_amount", amount).put("auto", autoPay).put("days", days)
                    .put("product_tips", tips).put("price_tips", priceTips).put("currency_tips", "¥")
                    .put("trial_tips", "").put("origin_price_tips", "").put("product_recommend_tips", "");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        products.put(productId, p);
    }

    /** A test's own call: the order was paid, so its device becomes VIP for the product's days. */
    public synchronized void markPaid(String orderId) throws JSONException {
        JSONObject order = orders.get(orderId);
        if (order == null || order.optBoolean("paid")) return;
        order.put("paid", true);
        JSONObject product = products.get(order.getString("product_id"));
        String device = order.getString("device_id");
        long now = System.currentTimeMillis() / 1000;
        JSONObject vip = vips.get(device);
        long start = vip != null && vip.optBoolean("flag") ? vip.getLong("end_time") : now;
        vip = new JSONObject().put("flag", true).put("start_time", String.valueOf(now))
                .put("end_time", String.valueOf(start + product.getInt("days") * DAY_SECONDS))
                .put("is_cancel_subscribe", false).put("is_first_subscribe", false)
                .put("subscribe_type", product.getBoolean("auto") ? "auto" : "un-auto")
                .put("subscribe_uid", device).put("uid", order.optString("uid"));
        vips.put(device, vip);
        paidDevices.add(device);
    }

    public synchronized List<String> orderIds() {
        return new ArrayList<>(orders.keySet());
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            JSONObject body = new JSONObject(read(exchange.getRequestBody()));
            String path = exchange.getRequestURI().getPath();
            synchronized (this) {
                answer = route(path.substring(path.lastIndexOf('/') + 1), body);
            }
        } catch (JSONException e) {
            answer = error(PARAMS_ERROR, "bad request");
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject route(String action, JSONObject body) throws JSONException {
        String device = body.optString("device_id");
        switch (action) {
            case "user_info": {
                JSONObject vip = vips.get(device);
                if (vip == null) {
                    vip = new JSONObject().put("flag", false).put("is_first_subscribe", !paidDevices.contains(device));
                }
                return ok(vip);
            }
            case "price_list": {
                JSONArray auto = new JSONArray(), unauto = new JSONArray();
                String defaultAuto = "", defaultUnauto = "";
                for (JSONObject p : products.values()) {
                    if (p.getBoolean("auto")) {
                        auto.put(p);
                        if (defaultAuto.isEmpty()) defaultAuto = p.getString("product_id");
                    } else {
                        unauto.put(p);
                        if (defaultUnauto.isEmpty()) defaultUnauto = p.getString("product_id");
                    }
                }
                return ok(new JSONObject().put("price_list", auto).put("unauto_price_list", unauto)
                        .put("default_product_id", defaultAuto).put("default_unauto_product_id", defaultUnauto));
            }
            case "sign_and_pay":
            case "make_unauto_order": {
                JSONObject product = products.get(body.optString("product_id"));
                if (product == null || device.isEmpty()) return error(PARAMS_ERROR, "unknown product");
                if (product.getInt("total_amount") != body.optInt("total_amount")) return error(PRICE_UPDATE, "price changed");
                JSONObject vip = vips.get(device);
                if (vip != null && vip.optBoolean("flag") && "auto".equals(vip.optString("subscribe_type"))
                        && "sign_and_pay".equals(action)) {
                    return error(REPEAT_PAY, "already subscribed");
                }
                String orderId = "order" + nextOrder++;
                JSONObject order = new JSONObject().put("order_id", orderId).put("product_id", product.getString("product_id"))
                        .put("device_id", device).put("paid", false).put("amount", product.getInt("total_amount"));
                orders.put(orderId, order);
                return ok(new JSONObject().put("order_id", orderId)
                        .put("order_info", "order_id=" + orderId + "&total_amount=" + product.getInt("total_amount")));
            }
            case "coupon_receive": {
                JSONObject order = orders.get(body.optString("order_id"));
                if (order == null) return error(PARAMS_ERROR, "unknown order");
                // 0: paid; 3: not paid (no coupons are kept here)
                return ok(new JSONObject().put("status", order.optBoolean("paid") ? 0 : 3));
            }
            case "cancel_subscribe": {
                JSONObject vip = vips.get(device);
                if (vip == null || !vip.optBoolean("flag")) return error(PARAMS_ERROR, "not subscribed");
                vip.put("is_cancel_subscribe", true);
                return ok(new JSONObject());
            }
            default:
                return error(PARAMS_ERROR, "unknown action " + action);
        }
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("ret", 0).put("errmsg", "success").put("data", data);
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("ret", code).put("errmsg", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
