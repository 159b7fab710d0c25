/*
 * Forwards gallery events to one replaceable listener; setting a new listener replaces the old
 * one, and with none set, onEvent drops events.
 */
package com.ixdenor.gallery

object GalleryEventDispatcher : GalleryEventListener {
    private var listener: GalleryEventListener? = null

    fun setListener(listener: GalleryEventListener?) {
        this.listener = listener
    }

    fun getListener(): GalleryEventListener? = listener

    override fun onEvent(event: String, params: Map<String, String>?) {
        listener?.onEvent(event, params)
    }
}
