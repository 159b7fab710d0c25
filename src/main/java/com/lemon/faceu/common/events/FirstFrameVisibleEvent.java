package com.lemon.faceu.common.events;

import com.lemon.faceu.sdk.event.Event;

/**
 * The main page's first frame is visible: the camera preview's first frame, which the camera posts
 * as CameraFirstFrameEvent (the one id both names listen to).
 */
public class FirstFrameVisibleEvent extends Event {
    public static final String ID = com.lemon.faceu.common.event.CameraFirstFrameEvent.ID;

    public FirstFrameVisibleEvent() {
        this.id = ID;
    }
}
