/*
 * Checks whether an app is installed by asking the PackageManager for the package info of a given
 * package name. Two shortcut methods pass fixed package names to the same check.
 */
package com.ixdenor.libcutsame.utils

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils

object AppInstallChecker {
    /**
     * 检查指定包名的 app 是否已安装
     *
     * @param context 上下文
     * @param platformPackageName  检查的 app 的包名
     * @return 是否安装，true 代表安装上了
     */
    fun isAppInstalled(context: Context?, platformPackageName: String): Boolean {
        // A null context or an empty package name returns false without querying the
        // PackageManager.
        if (context == null || TextUtils.isEmpty(platformPackageName)) {
            return false
        }
        if (TextUtils.isEmpty(platformPackageName)) {
            return false
        }
        var hasInstalled = false
        val pkgManager = context.packageManager
        try {
            // getPackageInfo throws when the package is absent. The catch turns that into false,
            // so only a returned info object counts as installed.
            val pkgInfo = pkgManager.getPackageInfo(platformPackageName, PackageManager.GET_ACTIVITIES)
            if (pkgInfo != null) {
                hasInstalled = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return hasInstalled
    }

    /**
     * 判断抖音是否安装
     */
    fun isDouyinInstalled(context: Context?): Boolean {
        return isAppInstalled(context, "com.ss.android.ugc.aweme")
    }

    /**
     * 判断tiktok是否安装
     */
    fun isTikTokInstalled(context: Context?): Boolean {
        return isAppInstalled(context, "com.ss.android.ugc.trill")
    }
}
