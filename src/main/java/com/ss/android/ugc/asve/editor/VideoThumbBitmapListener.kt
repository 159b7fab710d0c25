/*
 * Converts raw thumbnail pixel data into Bitmaps for subclasses. onThumb starts a background
 * coroutine that fills a bitmap from the bytes and optionally rotates it, then launches onBitmap
 * on fastMain with the result, so onThumb returns before the bitmap exists.
 */
package com.ss.android.ugc.asve.editor

import android.graphics.Bitmap
import android.graphics.Matrix
import java.nio.ByteBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class VideoThumbBitmapListener(private val rotateDegree: Int = 0) :
    VideoThumbDataListener {

    private suspend fun generateBitmap(thumb: Thumb): Bitmap {
        return withContext(Dispatchers.Default) {
            var bitmap =
                Bitmap.createBitmap(thumb.width, thumb.height, Bitmap.Config.ARGB_8888)
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(thumb.bytes))
            // Only positive degrees rotate; zero or negative values keep the unrotated bitmap.
            if (rotateDegree > 0) {
                val matrix = Matrix()
                matrix.postRotate(rotateDegree.toFloat())
                bitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    matrix,
                    true
                )
            }
            return@withContext bitmap
        }
    }

    abstract suspend fun onBitmap(index: Int, bitmap: Bitmap?)

    override suspend fun onThumb(index: Int, thumb: Thumb) {
        GlobalScope.launch(Dispatchers.Default) {
            // An out-of-memory error while building the bitmap yields null, so onBitmap must
            // accept null.
            val bitmap = try {
                generateBitmap(thumb)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                null
            }
            // Each thumb gets its own coroutine, so onBitmap calls for different indices may
            // arrive in any order.
            launch(fastMain) {
                onBitmap(index, bitmap)
            }
        }
    }
}
