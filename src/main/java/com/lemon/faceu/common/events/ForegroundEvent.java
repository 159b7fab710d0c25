package com.lemon.faceu.common.events;

import com.lemon.faceu.sdk.event.Event;

/** Posted on the main thread when the app comes to the foreground. */
public class ForegroundEvent extends Event {
    public static final String ID = "ForegroundEvent";

    public ForegroundEvent() {
        this.id = ID;
    }
}
