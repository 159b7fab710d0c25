/*
 * Shared list storage for the selectors: subclasses decide how select and deselect change the
 * list, while reads here go through copies, indexes and counts.
 */
package com.ixdenor.gallery

import androidx.annotation.MainThread

sealed class AbstractMediaSelector<Data : MediaItem> : MediaSelector<Data> {

    private val items = mutableListOf<Data>()

    protected fun getItems(): MutableList<Data> {
        return items
    }

    override fun getSelectedItems(): List<Data> {
        return items.toList()
    }

    @MainThread
    override fun removeInvalid() {
        items.removeAll {
            !it.isValid
        }
    }

    @MainThread
    override fun indexOf(mediaData: Data): Int = items.indexOf(mediaData)

    /**
     * An index at or past the end returns null instead of throwing.
     */
    override fun getItem(index: Int): Data? = if (index >= items.size) null else items[index]

    override fun getCount(): Int = items.size
}
