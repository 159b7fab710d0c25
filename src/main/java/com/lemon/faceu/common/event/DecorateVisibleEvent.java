package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.event.Event;

/** Posted when the picture editor becomes visible. */
public class DecorateVisibleEvent extends Event {
    public static final String ID = "DecorateVisibleEvent";

    public DecorateVisibleEvent() {
        this.id = ID;
    }
}
