/*
 * Stores the process-wide context; reading ctx before initContext throws, being lateinit.
 */
package com.alvalix.ve

object VideoEditorContextHolder {
    lateinit var ctx: VideoEditorContext

    fun initContext(videoEditorContext: VideoEditorContext) {
        ctx = videoEditorContext
    }
}
