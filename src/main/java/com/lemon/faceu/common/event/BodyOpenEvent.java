package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.event.Event;

/** Posted when body detection is switched on or off for the effect panel. */
public class BodyOpenEvent extends Event {
    public static final String ID = "BodyOpenSuccessEvent";

    public final boolean opened;

    public BodyOpenEvent(boolean opened) {
        this.id = ID;
        this.opened = opened;
    }
}
