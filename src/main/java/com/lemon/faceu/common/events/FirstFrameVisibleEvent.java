package com.lemon.faceu.common.events;

import com.lemon.faceu.sdk.event.Event;

/** Posted when the main page's first frame is visible. */
public class FirstFrameVisibleEvent extends Event {
    public static final String ID = "FirstFrameVisibleEvent";

    public FirstFrameVisibleEvent() {
        this.id = ID;
    }
}
