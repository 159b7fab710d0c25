package com.ss.android.ugc.asve.sandbox

/**
 * Told when the sandbox process that hosts the recorder dies.
 */
interface SandBoxProcessDiedCallBack {
    fun onProcessDied()
}
