/*
 * Keeps a process-wide registry of RedDot objects by key behind a lazily created singleton. getDot
 * creates and registers a missing dot, so lookups never return null. init registers a counter
 * starting at 0 plus two plain dots.
 */
package com.lemon.faceu.common.reddot;

import java.util.HashMap;

public class RedDotManager {
    private static volatile RedDotManager instance;
    private static final HashMap<String, RedDot> dots = new HashMap<>();

    private RedDotManager() {
    }

    public static RedDotManager getInstance() {
        synchronized(RedDotManager.class) {
            if (instance == null) {
                instance = new RedDotManager();
            }

            return instance;
        }
    }

    public static void init() {
        getInstance().createCounter("KEY_I_MSG_COUNT");
        getInstance().putDot("KEY_B_BIND_PHONE", new RedDot("KEY_B_BIND_PHONE"));
        RedDot mRedDot = new RedDot("KEY_B_WATERMARK");
        getInstance().putDot("KEY_B_WATERMARK", mRedDot);
    }

    public void createCounter(String key) {
        RedDot dot = new RedDot<>(key);
        dot.setValue(0);
        dots.put(key, dot);
    }

    /**
     * Replaces any existing dot for the key. A RedDotParent that already holds the old instance
     * keeps it.
     */
    public void putDot(String key, RedDot dot) {
        dots.put(key, dot);
    }

    public RedDot getDot(String key) {
        RedDot dot = dots.get(key);
        if (dot == null) {
            dot = new RedDot<>(key);
            dots.put(key, dot);
        }

        return dot;
    }

    public interface RedDotKeys {
        String I_MSG_COUNT_KEY = "KEY_I_MSG_COUNT";

        String B_BIND_PHONE_KEY = "KEY_B_BIND_PHONE";

        String B_WATERMARK_KEY = "KEY_B_WATERMARK";

        /**
         * Not registered by init; getDot creates it on first use.
         */
        String I_NEW_FANS_KEY = "KEY_I_NEW_FANS";
    }


}
