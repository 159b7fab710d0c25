package com.lemon.ltcommon.reflect

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.lm.components.permission.PermissionManager
import com.lm.components.permission.PermissionRequest

/**
 * Runtime permissions: checks, requests (through the permission component, lm.components.permission)
 * and the "denied for good" test, which needs the permission to have been asked for before.
 */
object PermissionUtils {
    private const val PREFS = "lt_permission_asked"

    @JvmStatic
    fun hasPermissions(context: Context, vararg permissions: String): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /** True when [permission] is denied, was asked for before, and the system will not ask again. */
    @JvmStatic
    fun isPermanentlyDenied(activity: Activity, permission: String): Boolean =
        !hasPermissions(activity, permission) &&
            activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(permission, false) &&
            !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)

    /** Asks through the permission component (its proxy page, and its guide page for what was denied for good). */
    @JvmStatic
    fun requestPermissions(activity: Activity, permissions: Array<String>, callback: PermissionCallback) {
        if (hasPermissions(activity, *permissions)) {
            callback.onPermissionResult(true)
            return
        }
        PermissionManager.requestPermissions(PermissionRequest.create(activity, activity.javaClass.simpleName, permissions.toList())) { result ->
            onResult(activity, permissions, IntArray(permissions.size) {
                if (permissions[it] in result.succeedPermissions) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            }, callback)
        }
    }

    internal fun onResult(activity: Activity, permissions: Array<out String>, grants: IntArray, callback: PermissionCallback) {
        val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
        permissions.forEach { prefs.putBoolean(it, true) }
        prefs.apply()
        val denied = permissions.filterIndexed { i, _ -> grants.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
        when {
            permissions.isEmpty() -> callback.onPermissionResult(false)
            denied.isEmpty() -> callback.onPermissionResult(true)
            denied.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } -> callback.onPermissionRationale()
            else -> callback.onPermissionResult(false)
        }
    }
}
