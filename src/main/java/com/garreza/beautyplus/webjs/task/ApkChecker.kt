package com.garreza.beautyplus.webjs.task

import com.lemon.faceu.common.core.FuCore
import java.io.File

/** Whether a downloaded file is an installable APK: the package manager can read its package. */
object ApkChecker {
    @JvmStatic
    fun isValidApk(path: String): Boolean {
        if (!File(path).isFile) {
            return false
        }
        return FuCore.getCore().context.packageManager.getPackageArchiveInfo(path, 0) != null
    }
}
