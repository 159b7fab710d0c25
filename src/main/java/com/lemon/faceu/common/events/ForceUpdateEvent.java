package com.lemon.faceu.common.events;

import com.lemon.faceu.sdk.event.Event;

/** Posted when the server demands an app update. */
public class ForceUpdateEvent extends Event {
    public static final String ID = "ForceUpdateEvent";

    public ForceUpdateEvent() {
        this.id = ID;
    }
}
