/*
 * All state lives in static fields, shared by every handler and by every test in the same JVM
 * until reset or the setters change it. start() binds one HttpServer to an ephemeral loopback port
 * with four contexts, and later calls reuse it. Gateway requests are form-encoded, with the method
 * taken from the form or from the biz_content JSON. Gateway replies are wrapped under "response",
 * with code CD0000 on success. The agreement pages instead read a raw JSON body and answer with
 * retCode directly.
 */
package com.beautyme.pay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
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

import javax.imageio.ImageIO;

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
 * Withdrawals (cashdesk.sdk.withdraw.confirm) check the pay password, the balance and a day's
 * limit (from 300.00 on also an SMS code sent to the user's mobile, see lastSms), go to a bound
 * card or the Alipay account the user saved (with_draw_set_account_info) and are kept for
 * tp.cashdesk.withdraw_query. The wallet's mobile is bound with a code sent to it
 * (tp.cashdesk.user_verify, then tp.cashdesk.repair_mobile).
 * Start it, then point the SDK's .example hosts here with the system property
 * "fu.server.address" = "localhost:PORT" (see CJPayNetworkClient).
 */
public class PayServer {
    private static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_TRADE = new AtomicLong(1);
    private static final JSONArray CARDS = new JSONArray();
    private static volatile int balance;
    /** bank_code, bank_name, card BIN, card_type ("1" debit, "2" credit). */
    private static final String[][] BANKS = {
            {"ICBC", "工商银行", "622202", "1"},
            {"CMB", "招商银行", "622588", "1"},
            {"CMBC", "民生银行", "415599", "2"},
    };
    private static volatile String password;
    private static final Map<String, byte[]> PUBLISHED = new ConcurrentHashMap<>();
    private static volatile String holderName;
    private static volatile String holderIdNo;
    /** Bind sessions waiting for their SMS code: token to {card number, code}. */
    private static final Map<String, String[]> SMS = new ConcurrentHashMap<>();
    private static volatile String lastSms;
    /** A day's withdraw limit in cents; past it withdraw creation answers CD4008. */
    private static final int DAY_LIMIT = 50000;
    private static final int PASSWORD_TRIES = 5;
    /** Withdrawals of this many cents or more also need an SMS code (risk control, CD2105). */
    private static final int SMS_FROM = 30000;
    /** Withdrawals waiting for their SMS code: pay flow number to code. */
    private static final Map<String, String> WITHDRAW_SMS = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> WITHDRAWALS = new ConcurrentHashMap<>();
    /** The code sent for the wallet's mobile (user_verify) and that mobile; repair_mobile checks it. */
    private static volatile String[] mobileSms;
    private static volatile String mobile;
    private static final Map<String, Integer> WITHDRAWN_ON_DAY = new ConcurrentHashMap<>();
    private static volatile JSONObject alipayAccount;
    private static volatile int passwordTriesLeft = PASSWORD_TRIES;
    private static HttpServer server;

    /** Starts the server on a free local port (once) and returns "localhost:PORT". */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/gateway-u", PayServer::handle);
            server.createContext("/merc-front-web/agreementpay/", PayServer::handleAgreement);
            server.createContext("/bank-icon/", PayServer::handleIcon);
            server.createContext("/obj/", PayServer::handleCdn);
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

    /** For tests only: the pay password as the SDK sends it (encrypted), as if set before. */
    public static void setPassword(String encrypted) {
        password = encrypted;
        passwordTriesLeft = PASSWORD_TRIES;
    }

    /** For tests only: a new user, with no cards, balance, password, account or withdrawals. */
    public static synchronized void reset() {
        for (int i = CARDS.length() - 1; i >= 0; i--) {
            CARDS.remove(i);
        }
        balance = 0;
        password = null;
        passwordTriesLeft = PASSWORD_TRIES;
        alipayAccount = null;
        WITHDRAWALS.clear();
        WITHDRAWN_ON_DAY.clear();
        WITHDRAW_SMS.clear();
        mobileSms = null;
        mobile = null;
        lastSms = null;
    }

    /** For tests only: the account holder's real name and id number. */
    public static void setHolder(String name, String idNo) {
        holderName = name;
        holderIdNo = idNo;
    }

    /** For tests only: a card of the bank with the given BIN, as if bound before. */
    public static void addCard(String cardNo) {
        CARDS.put(card(cardNo, bank(cardNo)));
    }

    /** For tests only, in the package publisher's place: the CDN serves content at path. */
    public static void publish(String path, byte[] content) {
        PUBLISHED.put(path, content);
    }

    /** For tests only, in the phone's place: the last SMS code sent to a bank-reserved mobile. */
    public static String lastSms() {
        return lastSms;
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
        if (method.isEmpty()) {
            method = biz.optString("method");
        }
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
                response = "cashdesk.sdk.withdraw.confirm".equals(biz.optString("method")) ? confirmWithdraw(biz) : confirmTrade(biz);
                break;
            case "tp.cashdesk.withdraw_query":
                response = WITHDRAWALS.containsKey(biz.optString("trade_no")) ? ok() : error("CD0001", "no such withdrawal");
                copy(WITHDRAWALS.get(biz.optString("trade_no")), response);
                break;
            case "tp.cashdesk.with_draw_set_account_info":
                response = setAccount(biz.optJSONObject("account_info"));
                break;
            case "tp.cashdesk.user_verify":
                lastSms = String.format("%06d", new java.util.Random().nextInt(1000000));
                mobileSms = new String[]{biz.optString("mobile"), lastSms};
                response = ok();
                break;
            case "tp.cashdesk.repair_mobile":
                String[] sent = mobileSms;
                boolean match = sent != null && sent[1].equals(biz.optString("sms"));
                if (match) {
                    mobile = sent[0];
                    mobileSms = null;
                }
                response = match ? ok() : error("CD2004", "验证码错误");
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
            case "tp.member_bankcard.api_query_support_bank":
                response = supportedBanks();
                break;
            case "tp.cashdesk.card_info":
                response = cardInfo(biz.optString("card_no"));
                break;
            case "tp.cashdesk.ulpay_auth_url":
                response = ok();
                put(response, "auth_url", "https://pay.example/auth?req_no=R" + NEXT_TRADE.getAndIncrement());
                break;
            case "cashdesk.wap.user.setpwd":
            case "cashdesk.wap.user.resetpwd":
                password = biz.optString("pwd");
                response = ok();
                break;
            case "cashdesk.wap.user.checkpwd":
                response = checkPassword(biz);
                break;
            case "cashdesk.wap.user.unbindcard":
                response = unbind(biz);
                break;
            default:
                response = error("CD9999", "unsupported method " + method);
        }
        JSONObject body = new JSONObject();
        put(body, "response", response);
        reply(exchange, body);
    }

    /**
     * The bank-agreement pages: the real-name check answers retCode "0000" on a match; signsms
     * sends a code to the reserved mobile (see lastSms) and bindcardsign binds the card when the
     * code matches.
     */
    private static void handleAgreement(HttpExchange exchange) throws IOException {
        JSONObject request;
        try {
            request = new JSONObject(readAll(exchange.getRequestBody()));
        } catch (JSONException e) {
            request = new JSONObject();
        }
        JSONObject response = new JSONObject();
        if (exchange.getRequestURI().getPath().endsWith("/checkuserinfo")) {
            boolean match = holderName != null && holderName.equals(request.optString("userName"))
                    && holderIdNo.equalsIgnoreCase(request.optString("idNo"));
            put(response, "retCode", match ? "0000" : "1001");
            put(response, "retMsg", match ? "" : "姓名或证件号不正确");
            if (match) {
                put(response, "req_no", request.optString("req_no"));
            }
        } else if (exchange.getRequestURI().getPath().endsWith("/signsms")) {
            String cardNo = request.optString("cardNo").replace(" ", "");
            boolean valid = bank(cardNo) != null && request.optString("bankMobileNo").matches("1\\d{10}");
            put(response, "retCode", valid ? "0000" : "1002");
            put(response, "retMsg", valid ? "" : "卡号或手机号不正确");
            if (valid) {
                String token = "sms" + NEXT_TRADE.getAndIncrement();
                lastSms = String.format("%06d", new java.util.Random().nextInt(1000000));
                SMS.put(token, new String[]{cardNo, lastSms});
                put(response, "token", token);
            }
        } else if (exchange.getRequestURI().getPath().endsWith("/bindcardsign")) {
            String[] session = SMS.get(request.optString("token"));
            boolean match = session != null && session[1].equals(request.optString("smsCode"));
            put(response, "retCode", match ? "0000" : "40091501");
            if (match) {
                SMS.remove(request.optString("token"));
                CARDS.put(card(session[0], bank(session[0])));
            }
        } else {
            put(response, "retCode", "9999");
            put(response, "retMsg", "unsupported " + exchange.getRequestURI().getPath());
        }
        reply(exchange, response);
    }

    private static void handleCdn(HttpExchange exchange) throws IOException {
        byte[] content = PUBLISHED.get(exchange.getRequestURI().getPath());
        if (content == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }

    /** A bank's icon: a plain square in a colour of its own. */
    private static void handleIcon(HttpExchange exchange) throws IOException {
        BufferedImage icon = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = icon.createGraphics();
        graphics.setColor(new Color(exchange.getRequestURI().getPath().hashCode() & 0xFFFFFF));
        graphics.fillRect(0, 0, 24, 24);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(icon, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private static void reply(HttpExchange exchange, JSONObject body) throws IOException {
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
        if (WITHDRAWN_ON_DAY.getOrDefault(today(), 0) >= DAY_LIMIT) {
            return error("CD4008", "今日提现额度已用完");
        }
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
        JSONObject alipay = channel("支付宝");
        copy(alipayAccount, alipay);
        put(payTypes, "ali_pay", alipay);
        put(response, "paytype_info", payTypes);
        put(response, "user_info", user());
        return response;
    }

    private static String today() {
        return java.time.LocalDate.now().toString();
    }

    /** Saves the Alipay account withdrawals may go to. */
    private static JSONObject setAccount(JSONObject accountInfo) {
        if (accountInfo == null || !"alipay".equals(accountInfo.optString("account_type"))
                || accountInfo.optString("account").isEmpty() || accountInfo.optString("account_name").isEmpty()) {
            return error("CD3001", "账号信息不完整");
        }
        JSONObject account = new JSONObject();
        put(account, "account", accountInfo.optString("account"));
        put(account, "account_name", accountInfo.optString("account_name"));
        alipayAccount = account;
        return ok();
    }

    /**
     * Pays out amount cents to the chosen bound card or the saved Alipay account, after the pay
     * password (and from SMS_FROM on the SMS code it sends), within the balance and the day's limit.
     */
    private static synchronized JSONObject confirmWithdraw(JSONObject biz) {
        if (password == null || !password.equals(biz.optString("pwd"))) {
            JSONObject response = error("MT1001", "支付密码错误");
            put(response, "pwd_left_retry_time", passwordTriesLeft = Math.max(0, passwordTriesLeft - 1));
            return response;
        }
        passwordTriesLeft = PASSWORD_TRIES;
        int amount = biz.optInt("trade_amount");
        int withdrawn = WITHDRAWN_ON_DAY.getOrDefault(today(), 0);
        if (amount <= 0 || amount > balance) {
            return error("CD3002", "余额不足");
        }
        if (withdrawn + amount > DAY_LIMIT) {
            return error("CD3003", "超出今日提现额度");
        }
        if (amount >= SMS_FROM && biz.optString("sms").isEmpty()) {
            String flowNo = "F" + NEXT_TRADE.getAndIncrement();
            lastSms = String.format("%06d", new java.util.Random().nextInt(1000000));
            WITHDRAW_SMS.put(flowNo, lastSms);
            JSONObject response = error("CD2105", "需要短信验证");
            put(response, "pay_flow_no", flowNo);
            return response;
        }
        if (amount >= SMS_FROM && !biz.optString("sms").equals(WITHDRAW_SMS.get(biz.optString("verify_code")))) {
            return error("PS1302", "验证码错误");
        }
        WITHDRAW_SMS.remove(biz.optString("verify_code"));
        JSONObject withdrawal = new JSONObject();
        if ("quickpay".equals(biz.optString("pay_type"))) {
            String cardNo = biz.optJSONObject("card_item") == null ? "" : biz.optJSONObject("card_item").optString("card_no");
            JSONObject card = null;
            for (int i = 0; i < CARDS.length(); i++) {
                card = cardNo.equals(CARDS.optJSONObject(i).optString("card_no")) ? CARDS.optJSONObject(i) : card;
            }
            if (card == null) {
                return error("CD3004", "银行卡不存在");
            }
            put(withdrawal, "bank_name", card.optString("bank_name"));
            put(withdrawal, "account_mask", card.optString("card_no_mask"));
        } else if ("alipay".equals(biz.optString("pay_type")) && alipayAccount != null) {
            put(withdrawal, "bank_name", "支付宝");
            put(withdrawal, "account", alipayAccount.optString("account"));
            put(withdrawal, "account_name", alipayAccount.optString("account_name"));
        } else {
            return error("CD3004", "请选择提现方式");
        }
        String tradeNo = "WD" + NEXT_TRADE.getAndIncrement();
        put(withdrawal, "trade_no", tradeNo);
        put(withdrawal, "amount", amount);
        put(withdrawal, "with_draw_type", biz.optString("pay_type"));
        put(withdrawal, "trade_status", "PROCESSING");
        put(withdrawal, "create_time", System.currentTimeMillis() / 1000);
        WITHDRAWALS.put(tradeNo, withdrawal);
        WITHDRAWN_ON_DAY.put(today(), withdrawn + amount);
        balance -= amount;
        JSONObject response = ok();
        put(response, "trade_no", tradeNo);
        return response;
    }

    private static void copy(JSONObject from, JSONObject to) {
        if (from != null) {
            for (java.util.Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                put(to, key, from.opt(key));
            }
        }
    }

    /** A bind-card session for a user who has a pay password, under the default agreements. */
    private static JSONObject bindCardSession() {
        JSONObject response = ok();
        put(response, "card_type", "3");
        put(response, "sign_params", "{}");
        JSONObject bizParams = new JSONObject();
        put(bizParams, "trade_no", "B" + NEXT_TRADE.getAndIncrement());
        put(bizParams, "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        put(response, "biz_params", bizParams);
        JSONObject bindCardInfo = new JSONObject();
        put(bindCardInfo, "bizOrderNo", bizParams.optString("trade_no"));
        put(response, "bind_card_info", bindCardInfo);
        JSONObject user = user();
        put(user, "pwd_status", "1");
        put(response, "user_info", user);
        JSONObject agreement = new JSONObject();
        put(agreement, "title", "用户服务协议");
        put(agreement, "content_url", "https://agreement.example/activity/protocol/quickpay");
        put(response, "agreements", new JSONArray().put(agreement));
        return response;
    }

    private static JSONObject supportedBanks() {
        JSONObject response = ok();
        JSONArray debit = new JSONArray();
        JSONArray credit = new JSONArray();
        for (String[] bank : BANKS) {
            JSONObject item = new JSONObject();
            put(item, "bank_code", bank[0]);
            put(item, "bank_name", bank[1]);
            put(item, "icon_url", "https://pay.example/bank-icon/" + bank[0] + ".png");
            ("1".equals(bank[3]) ? debit : credit).put(item);
        }
        put(response, "debit_banks", debit);
        put(response, "credit_banks", credit);
        return response;
    }

    private static String[] bank(String cardNo) {
        for (String[] bank : BANKS) {
            if (cardNo.startsWith(bank[2])) {
                return bank;
            }
        }
        return null;
    }

    /** The bank and card type of a card number, from its BIN. */
    private static JSONObject cardInfo(String cardNo) {
        String[] bank = bank(cardNo);
        if (bank == null) {
            return error("CD1001", "暂不支持该银行卡");
        }
        JSONObject response = ok();
        put(response, "card_info", card(cardNo, bank));
        return response;
    }

    private static JSONObject card(String cardNo, String[] bank) {
        JSONObject card = new JSONObject();
        put(card, "card_no", cardNo);
        put(card, "card_no_mask", cardNo.substring(0, 4) + "****" + cardNo.substring(cardNo.length() - 4));
        put(card, "bank_code", bank[0]);
        put(card, "bank_name", bank[1]);
        put(card, "icon_url", "https://pay.example/bank-icon/" + bank[0] + ".png");
        put(card, "front_bank_code", bank[0]);
        put(card, "front_bank_code_name", bank[1]);
        put(card, "card_type", bank[3]);
        put(card, "status", "1");
        return card;
    }

    private static JSONObject checkPassword(JSONObject biz) {
        return password != null && password.equals(biz.optString("pwd")) ? ok() : error("CD2001", "支付密码错误");
    }

    /** Removes the card after the pay password checks. */
    private static JSONObject unbind(JSONObject biz) {
        JSONObject response = checkPassword(biz);
        if ("CD0000".equals(response.optString("code"))) {
            for (int i = CARDS.length() - 1; i >= 0; i--) {
                if (biz.optString("card_no").equals(CARDS.optJSONObject(i).optString("card_no"))) {
                    CARDS.remove(i);
                }
            }
        }
        return response;
    }

    /** The wallet's mobile, once bound with its SMS code. */
    public static String mobile() {
        return mobile;
    }

    /** The cards bound so far. */
    public static JSONArray cards() {
        return CARDS;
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
