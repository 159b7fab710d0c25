/*
 * Adapts a Kotlin lambda to the SDK seek listener, forwarding the seek-done time.
 */
package com.alvalix.ve.editing

import com.ss.android.vesdk.VEListener

internal class SeekListenerAdapter(private val function: (Int) -> Unit) :
    VEListener.VEEditorSeekListener {
    override fun onSeekDone(time: Int) {
        function(time)
    }
}
