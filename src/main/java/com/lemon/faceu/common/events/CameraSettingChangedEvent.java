package com.lemon.faceu.common.events;

import com.lemon.faceu.sdk.event.Event;

/** Posted when a camera setting was changed in the settings panel. */
public class CameraSettingChangedEvent extends Event {
    public static final String ID = "CameraSettingChangedEvent";

    public CameraSettingChangedEvent() {
        this.id = ID;
    }
}
