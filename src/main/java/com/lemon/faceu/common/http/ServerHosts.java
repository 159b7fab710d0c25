package com.lemon.faceu.common.http;

import android.text.TextUtils;

/**
 * Where the app's servers are reached. The code names its servers on ".example" hosts; when the
 * system property {@code fu.server.address} holds a "host:port" (the local replacement server),
 * every such URL is sent there over plain HTTP, keeping its path and query.
 */
public final class ServerHosts {
    public static final String PROPERTY = "fu.server.address";

    private ServerHosts() {
    }

    public static String resolve(String url) {
        String address = System.getProperty(PROPERTY);
        if (TextUtils.isEmpty(address) || url == null) {
            return url;
        }
        String rest = url.replaceFirst("^[a-zA-Z]+://", "");
        int slash = rest.indexOf('/');
        String host = slash < 0 ? rest : rest.substring(0, slash);
        int colon = host.indexOf(':');
        String hostName = colon < 0 ? host : host.substring(0, colon);
        if (!hostName.endsWith(".example")) {
            return url;
        }
        return "http://" + address + (slash < 0 ? "/" : rest.substring(slash));
    }
}
