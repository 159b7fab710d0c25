package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.event.Event;

/** Posted when smart beauty has detected the face and updated its values. */
public class SmartBeautyDetectedEvent extends Event {
    public static final String ID = "SmartBeautyUpdateEvent";

    public SmartBeautyDetectedEvent() {
        this.id = ID;
    }
}
