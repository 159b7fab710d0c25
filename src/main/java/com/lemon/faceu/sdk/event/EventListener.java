package com.lemon.faceu.sdk.event;

/** Receives the events posted under the id it is registered with. */
public interface EventListener {
    /** @return true to consume the event, so listeners registered after this one miss it. */
    boolean onEvent(Event event);
}
