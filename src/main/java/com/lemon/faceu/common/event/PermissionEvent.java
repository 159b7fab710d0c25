package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.event.Event;

/** Posted around the phone-state permission prompt: type 1 when it starts, 2 when it ends. */
public class PermissionEvent extends Event {
    public static final String ID = "RequestPhoneState";

    public final int type;

    public PermissionEvent(int type) {
        this.id = ID;
        this.type = type;
    }
}
