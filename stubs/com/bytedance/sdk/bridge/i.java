package com.bytedance.sdk.bridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the JS bridge SDK's module-group index: the bridge groups the app ships. */
public class i {
    public static final i cbe = new i();
    private volatile List<String> groups = Collections.emptyList();

    /** Sets the bridge groups (bridge_base, bridge_js…); the two other arguments are unused hooks. */
    public void a(List<String> groupNames, Object moduleFinder, Object classLoader) {
        groups = groupNames == null ? Collections.<String>emptyList() : new ArrayList<>(groupNames);
    }

    public List<String> getGroups() {
        return groups;
    }
}
