package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.event.Event;

/** Posted when an app setting was changed on the settings screen. */
public class SettingChangedEvent extends Event {
    public static final String ID = "SettingChangedEvent";

    public SettingChangedEvent() {
        this.id = ID;
    }
}
