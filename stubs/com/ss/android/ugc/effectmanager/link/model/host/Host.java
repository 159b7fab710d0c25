package com.ss.android.ugc.effectmanager.link.model.host;

/**
 * Stand-in for the ByteDance effect platform client (effectmanager): Host, an address of the
 * effect platform.
 */
public class Host {

    private final String url;

    public Host(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
