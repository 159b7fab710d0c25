package com.ss.android.ugc.veadapter

/**
 * Stand-in for the CutSame template SDK (veadapter): compile progress and result.
 */
interface CompileListener {
    fun onCompileDone()
    fun onCompileProgress(progress: Float)
    fun onCompileError(error: Int, ext: Int, f: Float, msg: String?)
}
