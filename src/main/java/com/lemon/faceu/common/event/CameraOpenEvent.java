package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.event.Event;

/** Posted when the camera has opened. */
public class CameraOpenEvent extends Event {
    public static final String ID = "CameraOpenEvent";

    public CameraOpenEvent() {
        this.id = ID;
    }
}
