package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.event.Event;

/** Posted when the gallery screen starts. */
public class GalleryStartupEvent extends Event {
    public static final String ID = "GalleryStartupEvent";

    public GalleryStartupEvent() {
        this.id = ID;
    }
}
