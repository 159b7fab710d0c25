package com.lemon.ltcommon.reflect

/** Hears how a [PermissionUtils.requestPermissions] call ended. */
interface PermissionCallback {
    /** [allGranted] is false when a permission stays denied for good (or the request failed). */
    fun onPermissionResult(allGranted: Boolean)

    /** A permission was denied but may be asked for again (the system suggests explaining why). */
    fun onPermissionRationale()
}
