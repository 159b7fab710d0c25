package com.garreza.beautyplus.libgame;

import android.app.Application;

import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.ltcommon.reflect.ActivityStack;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Process-wide state a page test must not inherit from earlier tests in the same sandbox: the
 * activity stack tracks only the first test application's activities (it registers once per
 * process), and the event bus still holds the listeners of earlier tests' pages.
 */
public final class FreshPageState {
    private FreshPageState() {
    }

    /** The current application's activities become the tracked ones (the top activity). */
    public static void trackActivitiesOf(Application app) throws Exception {
        Field registered = ActivityStack.class.getDeclaredField("registered");
        registered.setAccessible(true);
        registered.set(null, false);
        ActivityStack.register(app);
    }

    /** Drops the listeners earlier tests' pages left for an event id. */
    public static void dropListeners(String eventId) throws Exception {
        Field listeners = EventBus.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        synchronized (EventBus.getInstance()) {
            ((Map<?, ?>) listeners.get(EventBus.getInstance())).remove(eventId);
        }
    }
}
