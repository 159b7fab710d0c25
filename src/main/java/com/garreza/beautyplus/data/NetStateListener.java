package com.garreza.beautyplus.data;

import com.lemon.faceu.common.events.NetStateEvent;
import com.lemon.faceu.common.ttsettings.TtSettingsManager;
import com.lemon.faceu.sdk.event.Event;
import com.lemon.faceu.sdk.event.EventListener;

/**
 * When the network comes back after being offline, asks for the server settings again (a request
 * made while offline got nothing).
 */
class NetStateListener implements EventListener {
    private boolean offline;

    @Override
    public boolean onEvent(Event event) {
        int state = ((NetStateEvent) event).state;
        if (state == 0) {
            offline = true;
        } else if (offline) {
            offline = false;
            TtSettingsManager.getInstance().requestUpdate();
        }
        return false;
    }
}
