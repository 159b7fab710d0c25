package com.ss.android.ugc.asve.editor

import com.ss.android.vesdk.VEEditor

/**
 * Sets the editor up with the given videos or pictures, each trimmed to its in/out points when
 * they are set.
 */
class InitParamDefault(private val videoPaths: Array<String>) : InitParam() {
    private var vTrimIn: IntArray? = null
    private var vTrimOut: IntArray? = null

    fun setVTrimIn(trimIn: IntArray) {
        vTrimIn = trimIn
    }

    fun setVTrimOut(trimOut: IntArray) {
        vTrimOut = trimOut
    }

    override fun initEditor(editor: VEEditor, update: Boolean): Int =
        editor.init2(videoPaths, vTrimIn, vTrimOut, null, null, null, null, VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL)
}
