/*
 * Passes each foreground or background notice, from whichever code calls notifyForeground or
 * notifyBackground, to every listener as one of the event strings below, at once and on the
 * caller's thread.
 */
package com.lemon.faceu.common.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Passes the app's foreground and background moves on to its listeners as "foreground"/"background". */
public class AppLifecycle {
    public interface Listener {
        void onEvent(String event);
    }

    public static final String EVENT_FOREGROUND = "foreground";
    public static final String EVENT_BACKGROUND = "background";

    private static final AppLifecycle INSTANCE = new AppLifecycle();

    /**
     * Copy-on-write, so a listener added while a notify pass runs causes no
     * ConcurrentModificationException and is not called in that pass.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static AppLifecycle getInstance() {
        return INSTANCE;
    }

    /**
     * Duplicates are kept, so a listener added twice hears each event twice.
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void notifyForeground() {
        notify(EVENT_FOREGROUND);
    }

    public void notifyBackground() {
        notify(EVENT_BACKGROUND);
    }

    private void notify(String event) {
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
