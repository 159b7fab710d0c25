/*
 * Event carrying a deeplink string, tagged with this class's shared ID.
 */
package com.garreza.beautyplus.subscribe.a

import com.lemon.faceu.sdk.event.Event

class GoBackgroundEvent(val deeplink: String) : Event() {
    init {
        id = ID
    }

    companion object {
        val ID = "GoBackgroundEvent"
    }
}
