package com.lm.components.network.ttnet.depend.filter;

/** Decides which urls get no common parameters. */
public interface UrlFilter {
    boolean shouldIgnoreCommonParams(String url);

    /** Adds url to the ignore list, or removes it when remove is true. */
    void updateIgnoreList(String url, boolean remove);
}
