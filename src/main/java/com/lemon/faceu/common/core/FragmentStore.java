package com.lemon.faceu.common.core;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps, per fragment id, the fragment starts that had to wait (their argument bundles) and the
 * class that asked the fragment to finish, so both survive until the fragment is visible again.
 */
public class FragmentStore {
    private final Map<String, List<Bundle>> pending = new HashMap<>();
    private final Map<String, String> finishClasses = new HashMap<>();

    public synchronized void addPendingFragment(String fragmentId, Bundle args) {
        List<Bundle> list = pending.get(fragmentId);
        if (list == null) {
            list = new ArrayList<>();
            pending.put(fragmentId, list);
        }
        list.add(args);
    }

    public synchronized List<Bundle> getPendingBundles(String fragmentId) {
        return pending.get(fragmentId);
    }

    public synchronized void setFinishClass(String fragmentId, String finishClass) {
        finishClasses.put(fragmentId, finishClass);
    }

    public synchronized String getFinishClass(String fragmentId) {
        return finishClasses.get(fragmentId);
    }

    public synchronized void remove(String fragmentId) {
        pending.remove(fragmentId);
        finishClasses.remove(fragmentId);
    }
}
