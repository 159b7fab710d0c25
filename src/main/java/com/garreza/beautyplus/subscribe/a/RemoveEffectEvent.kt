/*
 * Event recording whether an effect removal came from the album, tagged with this class's ID on
 * construction.
 */
package com.garreza.beautyplus.subscribe.a

import com.lemon.faceu.sdk.event.Event

class RemoveEffectEvent: Event {
    constructor(isAblum: Boolean) {
        this.fromAlbum = isAblum
        this.id = ID
    }

    val fromAlbum: Boolean

    companion object {
        val ID = "RemoveEffectEvent"
    }
}
