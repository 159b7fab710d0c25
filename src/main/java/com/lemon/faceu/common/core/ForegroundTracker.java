/*
 * Relays the foreground state that ActivityStack publishes to registered listeners. The singleton
 * subscribes once when the class loads. After that, each emitted value calls onForeground or
 * onBackground on every listener, in the order they were added. isForeground and
 * getCurrentActivity read ActivityStack directly, not the subscription.
 */
package com.lemon.faceu.common.core;

import android.app.Activity;

import com.lemon.ltcommon.reflect.ActivityStack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.functions.Consumer;

/**
 * Tells listeners when the app comes to the foreground or goes to the background, from the
 * foreground state that ActivityStack keeps.
 */
public class ForegroundTracker {
    public interface Listener {
        void onForeground();

        void onBackground();
    }

    private static final ForegroundTracker INSTANCE = new ForegroundTracker();

    /**
     * CopyOnWriteArrayList lets listeners be added while a notification is looping; the running
     * loop sees the list as it was when it started.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private ForegroundTracker() {
        // skip(1) drops the first value emitted, so listeners are called only for the values after
        // it.
        ActivityStack.observeForeground().skip(1).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean foreground) {
                for (Listener listener : listeners) {
                    if (foreground) {
                        listener.onForeground();
                    } else {
                        listener.onBackground();
                    }
                }
            }
        });
    }

    public static ForegroundTracker getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public boolean isForeground() {
        return ActivityStack.isForeground();
    }

    public Activity getCurrentActivity() {
        return ActivityStack.topActivity().get();
    }
}
