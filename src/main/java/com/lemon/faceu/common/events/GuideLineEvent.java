package com.lemon.faceu.common.events;

import com.lemon.faceu.sdk.event.Event;

/** Posted when the camera guide lines are switched on or off. */
public class GuideLineEvent extends Event {
    public static final String ID = "GuideLineEvent";

    public final boolean selected;

    public GuideLineEvent(boolean selected) {
        this.id = ID;
        this.selected = selected;
    }
}
