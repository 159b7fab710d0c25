/*
 * Base VideoEngineListener whose callbacks write debug lines under one TAG, while onStreamChanged
 * has an empty body. Subclasses can override only the engine events they react to and keep the
 * logging for the rest.
 */
package com.ixdenor.feedx.main.widget.listener

import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineListener
import com.ixdenor.feedx.AppLogger

private const val TAG = "SimpleVideoEngineListener"

open class SimpleVideoEngineListener : VideoEngineListener {
     override fun onPrepared(engine: TTVideoEngine?) {
            AppLogger.d(TAG, "onPrepared")
        }

     /**
      * The playback state is logged as the raw integer that the engine passes.
      */
     override fun onPlaybackStateChanged(engine: TTVideoEngine?, playbackState: Int) {
            AppLogger.d(TAG, "onPlaybackStateChanged:$playbackState")
        }

     override fun onCompletion(engine: TTVideoEngine?) {
            AppLogger.d(TAG, "onCompletion")
        }

     override fun onPrepare(engine: TTVideoEngine?) {
            AppLogger.d(TAG, "onPrepare")
        }

     override fun onVideoSizeChanged(
            engine: TTVideoEngine?,
            width: Int,
            height: Int
        ) {
            // Only the event name is logged; the width and height are not included.
            AppLogger.d(TAG, "onVideoSizeChanged")
        }

     override fun onBufferingUpdate(engine: TTVideoEngine?, percent: Int) {
            // The percent is printed exactly as it is received, with no range check.
            AppLogger.d(TAG, "onBufferingUpdate:$percent")
        }

     override fun onVideoStatusException(status: Int) {
            AppLogger.d(TAG, "onVideoStatusException:$status")
        }

     override fun onError(
            error: com.ss.ttvideoengine.utils.Error?
        ) {
            // The safe calls let a null error still be logged, with its code and description
            // printed as null.
            AppLogger.d(TAG, "onError:${error?.code},${error?.description}")
        }

     override fun onLoadStateChanged(
            engine: TTVideoEngine?,
            loadState: Int
        ) {
            AppLogger.d(TAG, "onLoadStateChanged:$loadState")
        }

     override fun onStreamChanged(engine: TTVideoEngine?, type: Int) {

        }

     override fun onRenderStart(engine: TTVideoEngine?) {
            AppLogger.d(TAG, "onRenderStart")
        }

}
