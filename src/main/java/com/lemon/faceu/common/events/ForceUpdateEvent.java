package com.lemon.faceu.common.events;

import com.lemon.faceu.sdk.event.Event;

import org.json.JSONObject;

/** Posted when the server demands an app update. */
public class ForceUpdateEvent extends Event {
    public static final String ID = "ForceUpdateEvent";

    /** The server's update order: power (1 = must update), picurl, downloadurl, cleartoken. */
    public JSONObject params;

    public ForceUpdateEvent() {
        this.id = ID;
    }
}
