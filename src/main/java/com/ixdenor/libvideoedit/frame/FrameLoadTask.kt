package com.ixdenor.libvideoedit.frame

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import java.util.concurrent.Executors

/**
 * Loads count frame thumbnails of the media at path (one per frame step; a photo gives the same
 * picture for every frame) into FrameBitmapCache off the main thread, calling onFrame after each.
 */
class FrameLoadTask(
    private val path: String,
    private val count: Int,
    private val mediaType: Int,
    private val onFrame: () -> Unit
) {
    init {
        executor.execute { load() }
    }

    private fun load() {
        val size = TrackConfig.getFrameWidth()
        if (mediaType == 0) {
            val photo = BitmapFactory.decodeFile(path) ?: return
            val thumb = Bitmap.createScaledBitmap(photo, size, size, true)
            for (i in 0 until count) {
                FrameBitmapCache.putBitmap(FrameBitmapCache.frameKey(path, (i * TrackConfig.getFrameStep()).toInt()), thumb)
            }
            onFrame()
            return
        }
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            for (i in 0 until count) {
                val position = (i * TrackConfig.getFrameStep()).toInt()
                val frame = retriever.getFrameAtTime(position * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC) ?: continue
                FrameBitmapCache.putBitmap(FrameBitmapCache.frameKey(path, position), Bitmap.createScaledBitmap(frame, size, size, true))
                onFrame()
            }
        } catch (e: RuntimeException) {
            // not a readable video: the track keeps its empty frames
        } finally {
            retriever.release()
        }
    }

    private companion object {
        val executor = Executors.newSingleThreadExecutor()
    }
}
