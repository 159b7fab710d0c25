/*
 * Requests permissions through PermissionManager on the caller's Activity. It reports one result
 * per requested permission, in the same order as the input array.
 */
package com.garreza.beautyplus.libgame.initializer

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import com.garreza.beautyplus.libgame.PermissionProvider
import com.lm.components.permission.PermissionManager
import com.lm.components.permission.PermissionRequest

/**
 * 默认的权限申请：通过 PermissionManager 在当前 Activity 上申请，结果按申请顺序回传
 */
class GamePermissionProvider : PermissionProvider {

    override fun requestPermissions(
        context: Context,
        permissions: Array<out String>,
        callback: (Array<out String>, IntArray) -> Unit
    ) {
        // A context that is not an Activity cannot host the request, so every permission is
        // reported as denied at once without asking.
        val activity = context as? Activity
        if (activity == null) {
            callback.invoke(permissions, IntArray(permissions.size) { PackageManager.PERMISSION_DENIED })
            return
        }
        PermissionManager.requestPermissions(PermissionRequest(activity, "game", permissions.toList())) { result ->
            callback.invoke(permissions, IntArray(permissions.size) {
                // A permission counts as granted only if succeedPermissions lists it. For example,
                // with [CAMERA, RECORD_AUDIO] where only CAMERA succeeded, the result is [GRANTED,
                // DENIED].
                if (result.succeedPermissions.contains(permissions[it])) PackageManager.PERMISSION_GRANTED
                else PackageManager.PERMISSION_DENIED
            })
        }
    }
}
