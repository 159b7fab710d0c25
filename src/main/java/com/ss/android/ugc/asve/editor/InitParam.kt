/*
 * Abstract setup step that applies its data to a VEEditor, optionally as an update.
 */
package com.ss.android.ugc.asve.editor

import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEException

abstract class InitParam {
    @Throws(VEException::class)
    internal abstract fun initEditor(editor: VEEditor,update:Boolean = false):Int
}
