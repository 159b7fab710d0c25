/*
 * Routes events to listeners by event id through one shared instance: a map from id to listener
 * lists, guarded by the instance's lock, which register and unregister edit. post copies the id's
 * list under the lock, then calls the listeners on the calling thread outside the lock, in
 * registration order, stopping at the first that returns true. postOnLooper runs that same
 * delivery later on the given looper's thread.
 */
package com.lemon.faceu.sdk.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app-wide event bus: listeners are kept per event id and an event goes to the listeners of
 * its id, in registration order, until one consumes it.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    private final Map<String, List<EventListener>> listeners = new HashMap<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public synchronized void register(String id, EventListener listener) {
        if (id == null || listener == null) {
            return;
        }
        List<EventListener> list = listeners.get(id);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(id, list);
        }
        // A listener already in the list is not added again, so it runs at most once for each
        // post.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void addListener(String id, EventListener listener) {
        register(id, listener);
    }

    public synchronized void unregister(String id, EventListener listener) {
        List<EventListener> list = listeners.get(id);
        if (list != null) {
            list.remove(listener);
            // Dropping an emptied list keeps the map from holding ids that no one listens to.
            if (list.isEmpty()) {
                listeners.remove(id);
            }
        }
    }

    public void removeListener(String id, EventListener listener) {
        unregister(id, listener);
    }

    /** Delivers the event on the calling thread. */
    public void post(Event event) {
        if (event == null || event.getId() == null) {
            return;
        }
        List<EventListener> copy;
        synchronized (this) {
            List<EventListener> list = listeners.get(event.getId());
            if (list == null) {
                return;
            }
            // Because listeners are called from this copy, they may register or unregister during
            // delivery, and those changes apply from the next post.
            copy = new ArrayList<>(list);
        }
        for (EventListener listener : copy) {
            if (listener.onEvent(event)) {
                break;
            }
        }
    }

    /** Delivers the event on the given looper's thread. */
    public void postOnLooper(final Event event, Looper looper) {
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                post(event);
            }
        });
    }
}
