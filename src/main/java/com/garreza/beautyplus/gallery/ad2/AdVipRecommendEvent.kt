/*
 * Event subclass whose instances carry the fixed id AdVipRecommendEvent.
 */
package com.garreza.beautyplus.gallery.ad2

import com.lemon.faceu.sdk.event.Event

class AdVipRecommendEvent: Event() {
    companion object {
        private var ID = "AdVipRecommendEvent"

        fun getID() = ID;
    }

    init {
        id = ID
    }
}
