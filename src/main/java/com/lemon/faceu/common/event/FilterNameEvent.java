package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.event.Event;

/** Posted when the applied filter changes, so its name can be shown over the preview. */
public class FilterNameEvent extends Event {
    public static final String ID = "FilterSwitchEvent";

    public String filterName;
    public String label;
    public boolean animate;
    public int fromType;

    public FilterNameEvent() {
        this.id = ID;
    }

    public FilterNameEvent(String label, String filterName, boolean animate) {
        this();
        this.label = label;
        this.filterName = filterName;
        this.animate = animate;
    }
}
