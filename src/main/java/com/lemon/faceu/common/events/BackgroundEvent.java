package com.lemon.faceu.common.events;

import com.lemon.faceu.sdk.event.Event;

/** Posted on the main thread when the app goes to the background. */
public class BackgroundEvent extends Event {
    public static final String ID = "BackgroundEvent";

    public BackgroundEvent() {
        this.id = ID;
    }
}
