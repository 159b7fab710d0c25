/*
 * Callback that receives a gallery event name with optional string parameters.
 */
package com.ixdenor.gallery

interface GalleryEventListener {
    fun onEvent(event: String, params: Map<String, String>?)
}
