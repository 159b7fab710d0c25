package com.garreza.beautyplus.libgame

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat

/**
 * 权限申请
 */
interface PermissionProvider {
    /**
     * 申请某个权限
     *
     * @param permissions 要申请的权限列表
     * @param callback 用户决定是否授予权限后收到通知
     */
    fun requestPermissions(
        context: Context,
        permissions: Array<out String>,
        callback: ((Array<out String>, IntArray) -> Unit)
    )

    /**
     * 是否具有相应权限
     * @return true 有权限， false 无权限；
     */
    fun hasPermission(
        context: Context,
        permission: String
    ): Boolean {
        // Before API 23 (M) permissions are granted at install time, so every permission counts as
        // held.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // version ealier than M does not need dynamic permission
            true
        } else {
            // Any result other than PERMISSION_GRANTED, such as PERMISSION_DENIED, gives false.
            ActivityCompat.checkSelfPermission(
                context,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        }
    }
}
