/*
 * Holds at most one item: select clears the list before adding, so choosing a new item replaces
 * the old one.
 */
package com.ixdenor.gallery

class SingleMediaSelector<Data : MediaItem> : AbstractMediaSelector<Data>() {

    override val mode = MediaSelector.SelectionMode.RADIO

    override fun select(mediaData: Data) {
        getItems().clear()
        getItems().add(mediaData)
    }

    override fun deselect(mediaData: Data) {
        getItems().remove(mediaData)
    }
}
