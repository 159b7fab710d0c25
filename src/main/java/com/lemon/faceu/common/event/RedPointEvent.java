package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.event.Event;

/** Posted when the feedback red point changes. */
public class RedPointEvent extends Event {
    public static final String ID = "RedPointEvent";

    public RedPointEvent() {
        this.id = ID;
    }
}
