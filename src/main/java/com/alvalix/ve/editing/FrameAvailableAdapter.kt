/*
 * Adapts a Kotlin lambda to the SDK's frame listener, passing each frame's buffer, size and
 * timestamp through and returning the lambda's answer.
 */
package com.alvalix.ve.editing

import com.ss.android.vesdk.VEFrameAvailableListener
import java.nio.ByteBuffer

internal class FrameAvailableAdapter(
    private val function: (data: ByteBuffer?, width: Int, height: Int, timestamp: Int) -> Boolean,
) : VEFrameAvailableListener {

    override fun processFrame(data: ByteBuffer?, width: Int, height: Int, timestamp: Int): Boolean {
        return function(data, width, height, timestamp)
    }
}
