package com.lm.components.componentgodzilla

import com.bytedance.platform.godzilla.crash.cloud.CloudUncaughtExceptionCatcher

/**
 * Adapts caller data to the cloud catcher's ConfigFetcher. The crash list is converted anew on every getPortraits() call, and
 * portraits passed to a() go back to callback.
 */
class CrashInfoProvider(
    private val crashDesc: List<CrashDesc>,
    private val appVersion: String,
    private val updateVersion: Int,
    private val callback: CrashDescCallback
): CloudUncaughtExceptionCatcher.ConfigFetcher {
    override fun getAppVersion(): String {
        return appVersion
    }

    override fun getUpdateVersion(): Int {
        return updateVersion
    }

    override fun getPortraits(): List<CloudUncaughtExceptionCatcher.CrashPortrait> {
        return toCrashPortraits(crashDesc)
    }

    override fun onCrashMatched(crashPortrait: CloudUncaughtExceptionCatcher.CrashPortrait) {
        callback.onCrashDesc(crashPortrait.covertToCrashDesc())
    }

}
