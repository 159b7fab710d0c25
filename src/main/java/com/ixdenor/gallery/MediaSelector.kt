/*
 * Contract for a list of selected media, readable by index, count or copy; its mode tells callers
 * whether one choice or many applies.
 */
package com.ixdenor.gallery

interface MediaSelector<Data : MediaItem> {
    fun select(mediaData: Data)

    fun deselect(mediaData: Data)

    fun getSelectedItems(): List<Data>

    val mode: SelectionMode

    fun removeInvalid()

    fun getCount(): Int

    fun indexOf(mediaData: Data): Int

    fun getItem(index: Int): Data?

    enum class SelectionMode {
        RADIO,
        MULTI
    }
}
