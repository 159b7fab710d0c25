package com.lemon.faceu.common.events;

import com.lemon.faceu.sdk.event.Event;

/** Posted when a customer-service prompt should be shown. */
public class CustomerPromptEvent extends Event {
    public static final String ID = "CustomerPromptEvent";

    public CustomerPromptEvent() {
        this.id = ID;
    }
}
