package com.lemon.faceu.common.events;

import com.lemon.faceu.sdk.event.Event;

/** Posted once the main screen has started. */
public class MainStartupEvent extends Event {
    public static final String ID = "MainStartupEvent";

    public MainStartupEvent() {
        this.id = ID;
    }
}
