package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.event.Event;

/** Posted when the camera panels should refresh their state. */
public class RefreshEvent extends Event {
    public static final String ID = "RefreshEvent";

    public RefreshEvent() {
        this.id = ID;
    }
}
