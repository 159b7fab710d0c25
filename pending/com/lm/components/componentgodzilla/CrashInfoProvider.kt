package com.lm.components.componentgodzilla

import com.bytedance.platform.godzilla.crash.cloud.e_2

/**
 * Adapts caller data to e_2.a_2. The crash list is converted anew on every Pt() call, and
 * portraits passed to a() go back to callback.
 */
class CrashInfoProvider(
    private val crashDesc: List<CrashDesc>,
    private val appVersion: String,
    private val updateVersion: Int,
    private val callback: CrashDescCallback
): e_2.a_2 {
    override fun getAppVersion(): String {
        return appVersion
    }

    override fun Pu(): Int {
        return updateVersion
    }

    override fun Pt(): List<e_2.b_2> {
        return toCrashPortraits(crashDesc)
    }

    override fun a(crashPortrait: e_2.b_2) {
        callback.onCrashDesc(crashPortrait.covertToCrashDesc())
    }

}
