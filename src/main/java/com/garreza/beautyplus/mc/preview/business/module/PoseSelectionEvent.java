package com.garreza.beautyplus.mc.preview.business.module;

import com.lemon.faceu.sdk.event.Event;

/**
 * Posted when a pose outline is shown over the preview (isDisplay true) or taken away.
 */
public class PoseSelectionEvent extends Event {
    public static final String ID = "PostureDisplayEvent";

    public final boolean isDisplay;

    public PoseSelectionEvent(boolean isDisplay) {
        this.id = ID;
        this.isDisplay = isDisplay;
    }
}
