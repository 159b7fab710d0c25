/*
 * Message codes for the preview's progress timers, plus the shared log tag.
 */
package com.ixdenor.gallery.preview

object PreviewMessages {
    const val MSG_UPDATE_PROGRESS = 300;
    const val MSG_UPDATE_TIME = 301;
    const val TAG = "Player"
}
