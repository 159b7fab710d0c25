/*
 * A function object that forwards each edited cut-same data item to the activity's submitTextEdit.
 */
package com.ixdenor.libcutsame.activity

import com.ixdenor.libvideoedit.data.CutSameData

internal class SubmitTextEditFunction(private val activity: CutSamePreviewActivity) :
    (CutSameData) -> Unit {
    override fun invoke(data: CutSameData) {
        activity.submitTextEdit(data)
    }
}
