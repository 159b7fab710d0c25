package com.lemon.faceu.sdk.event;

/**
 * An event posted on {@link EventBus}. Listeners are registered under an event id; each event
 * class sets its id (usually a fixed per-class string) when it is built.
 */
public class Event {
    public String id;

    public Event() {
    }

    public String getId() {
        return id;
    }
}
