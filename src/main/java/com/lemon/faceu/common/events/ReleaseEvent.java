package com.lemon.faceu.common.events;

import com.lemon.faceu.sdk.event.Event;

/** Posted when the app core is released; code tells why. */
public class ReleaseEvent extends Event {
    public static final String ID = "ReleaseEvent";

    public final int code;

    public ReleaseEvent(int code) {
        this.id = ID;
        this.code = code;
    }
}
