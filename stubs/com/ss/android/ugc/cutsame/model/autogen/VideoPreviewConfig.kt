package com.ss.android.ugc.cutsame.model.autogen

/**
 * Stand-in for the CutSame template SDK model: preview settings.
 */
class VideoPreviewConfig {
    var loop: Boolean = false
}
