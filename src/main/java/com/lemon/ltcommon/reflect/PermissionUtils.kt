package com.lemon.ltcommon.reflect

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Runtime permissions: checks, requests (through a view-less fragment that receives the result)
 * and the "denied for good" test, which needs the permission to have been asked for before.
 */
object PermissionUtils {
    private const val PREFS = "lt_permission_asked"
    private const val FRAGMENT_TAG = "lt_permission_request"

    @JvmStatic
    fun hasPermissions(context: Context, vararg permissions: String): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /** True when [permission] is denied, was asked for before, and the system will not ask again. */
    @JvmStatic
    fun isPermanentlyDenied(activity: Activity, permission: String): Boolean =
        !hasPermissions(activity, permission) &&
            activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(permission, false) &&
            !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)

    @JvmStatic
    fun requestPermissions(activity: Activity, permissions: Array<String>, callback: PermissionCallback) {
        if (hasPermissions(activity, *permissions)) {
            callback.onPermissionResult(true)
            return
        }
        if (activity !is FragmentActivity || activity.isFinishing) {
            callback.onPermissionResult(false)
            return
        }
        val fragment = RequestFragment()
        fragment.permissions = permissions
        fragment.callback = callback
        activity.supportFragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss()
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

    class RequestFragment : Fragment() {
        internal var permissions: Array<String> = emptyArray()
        internal var callback: PermissionCallback? = null

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            if (callback == null) {
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                return
            }
            @Suppress("DEPRECATION")
            requestPermissions(permissions, 1)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            val cb = callback ?: return
            callback = null
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            onResult(requireActivity(), permissions, grantResults, cb)
        }
    }
}
