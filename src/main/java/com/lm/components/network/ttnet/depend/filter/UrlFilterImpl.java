/*
 * Keeps url prefixes in a concurrent set; a url is skipped when it starts with any of them.
 */
package com.lm.components.network.ttnet.depend.filter;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Ignores common parameters for urls that start with an entry of the list. */
public class UrlFilterImpl implements UrlFilter {
    private final Set<String> ignored = new CopyOnWriteArraySet<>();

    @Override
    public boolean shouldIgnoreCommonParams(String url) {
        if (url == null) return false;
        for (String prefix : ignored) {
            // Prefix match: an entry "api/log" covers "api/log/v2" but not "v1/api/log".
            if (url.startsWith(prefix)) return true;
        }
        return false;
    }

    @Override
    public void updateIgnoreList(String url, boolean remove) {
        if (url == null) return;
        if (remove) ignored.remove(url); else ignored.add(url);
    }
}
