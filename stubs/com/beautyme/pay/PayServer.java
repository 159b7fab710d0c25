package com.beautyme.pay;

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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the payment server behind the cashier SDK's gateway (pay.example/gateway-u), which
 * is not rebuilt. It keeps the orders its callers create (tp.cashdesk.trade_create), hands out
 * Alipay/WeChat pay parameters on tp.cashdesk.trade_confirm and answers tp.cashdesk.trade_query
 * from its store: every order stays unpaid (PROCESSING) unless a test calls setPaid. It also
 * opens bind-card sessions (tp.cashdesk.card_add), lists the user's cards (tp.cashdesk.user_info)
 * and answers withdraw creation with the user's balance, which stays 0 unless a test sets it.
 * Start it, then point the SDK's .example hosts here with the system property
 * "fu.server.address" = "localhost:PORT" (see CJPayNetworkClient).
 */
public class PayServer {
    private static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_TRADE = new AtomicLong(1);
    private static final JSONArray CARDS = new JSONArray();
    private static volatile int balance;
    private static HttpServer server;

    /** Starts the server on a free local port (once) and returns "localhost:PORT". */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/gateway-u", PayServer::handle);
            server.start();
        }
        return "localhost:" + server.getAddress().getPort();
    }

    /** For tests only: the order is paid from now on. */
    public static void setPaid(String tradeNo) {
        JSONObject order = ORDERS.get(tradeNo);
        if (order != null) {
            put(order, "trade_status", "SUCCESS");
        }
    }

    /** For tests only: the withdrawable balance in cents. */
    public static void setBalance(int cents) {
        balance = cents;
    }

    /** The stored order, or null. */
    public static JSONObject order(String tradeNo) {
        return ORDERS.get(tradeNo);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        JSONObject biz;
        try {
            biz = new JSONObject(form.getOrDefault("biz_content", "{}"));
        } catch (JSONException e) {
            biz = new JSONObject();
        }
        JSONObject response;
        String method = form.getOrDefault("method", "");
        switch (method) {
            case "tp.cashdesk.trade_create":
                response = "cashdesk.sdk.withdraw.create".equals(biz.optString("method")) ? createWithdraw() : createTrade(biz, form.get("app_id"));
                break;
            case "tp.cashdesk.card_add":
                response = bindCardSession();
                break;
            case "tp.cashdesk.user_info":
                response = userInfo();
                break;
            case "tp.cashdesk.trade_confirm":
                response = confirmTrade(biz);
                break;
            case "tp.cashdesk.trade_query":
                response = queryTrade(biz);
                break;
            case "tp.cashdesk.sdk_settings":
                response = ok();
                put(response, "last_modified", "1");
                put(response, "withdraw_h5", false);
                put(response, "bankcard_list_h5", false);
                break;
            default:
                response = error("CD9999", "unsupported method " + method);
        }
        JSONObject body = new JSONObject();
        put(body, "response", response);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject createTrade(JSONObject biz, String appId) {
        JSONObject params = biz.optJSONObject("params");
        if (params == null || params.optInt("trade_amount") <= 0) {
            return error("CD0001", "trade_amount missing");
        }
        String tradeNo = "T" + NEXT_TRADE.getAndIncrement();
        long now = System.currentTimeMillis() / 1000;
        JSONObject order = new JSONObject();
        put(order, "trade_no", tradeNo);
        put(order, "out_trade_no", params.optString("out_order_no"));
        put(order, "trade_name", params.optString("trade_name"));
        put(order, "trade_amount", params.optInt("trade_amount"));
        put(order, "pay_amount", params.optInt("trade_amount"));
        put(order, "trade_status", "PROCESSING");
        put(order, "create_time", now);
        put(order, "expire_time", now + 1800);
        ORDERS.put(tradeNo, order);

        JSONObject response = ok();
        put(response, "trade_info", order);
        JSONObject merchant = new JSONObject();
        put(merchant, "merchant_id", params.optString("merchant_id"));
        put(merchant, "app_id", appId == null ? params.optString("app_id") : appId);
        put(response, "merchant_info", merchant);
        JSONObject payTypes = new JSONObject();
        put(payTypes, "pay_channels", new JSONArray().put("alipay").put("wx"));
        put(payTypes, "default_pay_channel", "alipay");
        put(payTypes, "show_channel_num", 2);
        put(payTypes, "ali_pay", channel("支付宝"));
        put(payTypes, "wx_pay", channel("微信支付"));
        put(response, "paytype_info", payTypes);
        JSONObject show = new JSONObject();
        put(show, "confirm_btn_desc", "确认支付");
        put(show, "show_style", 0);
        put(response, "cashdesk_show_conf", show);
        return response;
    }

    /** The withdraw order: the balance, and the user's cards and Alipay as where it can go. */
    private static JSONObject createWithdraw() {
        JSONObject response = ok();
        JSONObject trade = new JSONObject();
        put(trade, "trade_no", "W" + NEXT_TRADE.getAndIncrement());
        put(trade, "trade_amount", balance);
        put(response, "trade_info", trade);
        JSONObject payTypes = new JSONObject();
        put(payTypes, "pay_channels", new JSONArray().put("quickpay").put("alipay"));
        put(payTypes, "default_pay_channel", CARDS.length() > 0 ? "quickpay" : "alipay");
        put(payTypes, "show_channel_num", 2);
        JSONObject balanceJson = channel("余额");
        put(balanceJson, "balance_amount", balance);
        put(payTypes, "balance", balanceJson);
        JSONObject quickPay = channel("银行卡");
        put(quickPay, "cards", CARDS);
        put(payTypes, "quick_pay", quickPay);
        put(payTypes, "ali_pay", channel("支付宝"));
        put(response, "paytype_info", payTypes);
        put(response, "user_info", user());
        return response;
    }

    /** A bind-card session for a user who has a pay password, under the default agreements. */
    private static JSONObject bindCardSession() {
        JSONObject response = ok();
        put(response, "card_type", "3");
        put(response, "sign_params", "{}");
        JSONObject user = user();
        put(user, "pwd_status", "1");
        put(response, "user_info", user);
        JSONObject agreement = new JSONObject();
        put(agreement, "title", "用户服务协议");
        put(agreement, "content_url", "https://agreement.example/activity/protocol/quickpay");
        put(response, "agreements", new JSONArray().put(agreement));
        return response;
    }

    private static JSONObject userInfo() {
        JSONObject response = ok();
        put(response, "user_info", user());
        put(response, "cards", CARDS);
        JSONObject balanceJson = new JSONObject();
        put(balanceJson, "balance_amount", balance);
        put(response, "balance", balanceJson);
        return response;
    }

    private static JSONObject user() {
        JSONObject user = new JSONObject();
        put(user, "uid", "u1");
        put(user, "auth_status", "1");
        return user;
    }

    private static JSONObject channel(String title) {
        JSONObject channel = new JSONObject();
        put(channel, "title", title);
        put(channel, "status", "1");
        put(channel, "need_pwd", "0");
        return channel;
    }

    /** Alipay or WeChat app-pay parameters for the order; the pay apps' own stand-ins pay them. */
    private static JSONObject confirmTrade(JSONObject biz) {
        JSONObject order = ORDERS.get(biz.optString("trade_no"));
        if (order == null) {
            return error("CD0001", "no such trade");
        }
        String payType = biz.optString("pay_type");
        JSONObject payParam = new JSONObject();
        String tradeNo = order.optString("trade_no");
        if ("wx".equals(payType)) {
            put(payParam, "appid", "wx" + tradeNo);
            put(payParam, "partnerid", "1");
            put(payParam, "prepayid", "prepay_" + tradeNo);
            put(payParam, "noncestr", Long.toHexString(System.nanoTime()));
            put(payParam, "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        } else {
            put(payParam, "order_info", "out_trade_no=" + tradeNo + "&total_amount=" + order.optInt("trade_amount"));
            put(payParam, "sign_type", "RSA2");
        }
        put(payParam, "sign", Integer.toHexString((tradeNo + payType).hashCode()));
        JSONObject channelData = new JSONObject();
        put(channelData, "pay_param", payParam);
        JSONObject channelInfo = new JSONObject();
        put(channelInfo, "channel_data", channelData.toString());
        put(channelInfo, "paytype", payType);
        JSONObject response = ok();
        put(response, "trade_no", tradeNo);
        put(response, "channel_info", channelInfo);
        return response;
    }

    private static JSONObject queryTrade(JSONObject biz) {
        JSONObject order = ORDERS.get(biz.optString("trade_no"));
        if (order == null) {
            return error("CD0001", "no such trade");
        }
        JSONObject response = ok();
        put(response, "trade_info", order);
        return response;
    }

    private static JSONObject ok() {
        JSONObject response = new JSONObject();
        put(response, "code", "CD0000");
        put(response, "msg", "");
        return response;
    }

    private static JSONObject error(String code, String msg) {
        JSONObject response = new JSONObject();
        put(response, "code", code);
        put(response, "msg", msg);
        return response;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
