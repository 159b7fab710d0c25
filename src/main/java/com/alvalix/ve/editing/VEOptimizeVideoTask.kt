/*
 * Handle for one optimize job that lets the job be cancelled.
 */
package com.alvalix.ve.editing

import com.ss.android.vesdk.VEEditor

data class VEOptimizeVideoTask(
    val inputPath: String,
    val outputPath: String,
    val width: Int,
    val height: Int,
    private val listener: VideoProgressListener?,
    private val veCompiler: VEEditor?,
    var isCancel: Boolean = false
) {
    fun cancel() {
        // Checked again under the editor's lock, so concurrent cancel calls destroy the editor and
        // notify onCancel at most once; a null editor makes cancel a no-op.
        if (!isCancel && veCompiler != null) {
            synchronized(veCompiler) {
                if (!isCancel) {
                    veCompiler.destroy()
                    listener?.onCancel(inputPath, outputPath)
                    isCancel = true
                }
            }
        }
    }
}
