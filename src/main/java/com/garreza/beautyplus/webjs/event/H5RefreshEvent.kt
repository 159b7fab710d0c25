package com.garreza.beautyplus.webjs.event

import com.lemon.faceu.sdk.event.Event

/** Posted when the H5 entrance list has new data, for the entrance views to show it again. */
class H5RefreshEvent : Event() {
    init {
        id = ID
    }

    companion object {
        const val ID = "H5EntranceDataOkEvent"
    }
}
