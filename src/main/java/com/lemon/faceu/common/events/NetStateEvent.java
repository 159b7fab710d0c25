package com.lemon.faceu.common.events;

import com.lemon.faceu.sdk.event.Event;

/** Posted under "NetworkStateChangeEvent" when connectivity changes; state 0 means offline. */
public class NetStateEvent extends Event {
    public static final String ID = "NetworkStateChangeEvent";

    public int state;

    public NetStateEvent(int state) {
        this.id = ID;
        this.state = state;
    }
}
