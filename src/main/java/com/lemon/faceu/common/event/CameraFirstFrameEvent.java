package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.event.Event;

/** Posted when the camera preview shows its first frame. */
public class CameraFirstFrameEvent extends Event {
    public static final String ID = "CameraFirstFrameEvent";

    public CameraFirstFrameEvent() {
        this.id = ID;
    }
}
