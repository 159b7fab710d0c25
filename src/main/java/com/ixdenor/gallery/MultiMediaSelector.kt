/*
 * Keeps picks in the order they were chosen; select appends without checking for duplicates, and
 * deselect removes the first equal entry.
 */
package com.ixdenor.gallery

import androidx.annotation.MainThread

class MultiMediaSelector<Data : MediaItem> : AbstractMediaSelector<Data>() {

    override val mode = MediaSelector.SelectionMode.MULTI

    @MainThread
    override fun select(mediaData: Data) {
        getItems().add(mediaData)
    }

    @MainThread
    override fun deselect(mediaData: Data) {
        getItems().remove(mediaData)
    }
}
