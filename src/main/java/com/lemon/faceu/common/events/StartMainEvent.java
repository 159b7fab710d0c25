package com.lemon.faceu.common.events;

import android.content.Context;

import com.lemon.faceu.sdk.event.Event;

/** Asks for the main screen to be started from context, with the launch case. */
public class StartMainEvent extends Event {
    public static final String ID = "StartMainActivityEvent";

    public Context context;
    public int launchCase;

    public StartMainEvent(Context context, int launchCase) {
        this.id = ID;
        this.context = context;
        this.launchCase = launchCase;
    }
}
