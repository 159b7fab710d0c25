package com.lemon.faceu.common.events;

import com.lemon.faceu.sdk.event.Event;

/** Posted when the entry choice on the main page is done. */
public class FinishChooseEntryEvent extends Event {
    public static final String ID = "FinishChooseEntryEvent";

    public FinishChooseEntryEvent() {
        this.id = ID;
    }
}
