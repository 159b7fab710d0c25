/*
 * Wraps a callback so that it runs only when every listed permission is among the result's
 * succeeded permissions.
 */
package com.ixdenor.libcutsame.activity

import com.lm.components.permission.PermissionResult

internal class PermissionCallback(private val permissions: List<String>, private val callback: () -> Unit) : (PermissionResult) -> Unit {
    override fun invoke(it: PermissionResult) {
        for (permission in permissions) {
            if (!it.succeedPermissions.contains(permission)) {
                // Stops at the first missing permission. With an empty list the callback always
                // runs.
                return
            }
        }

        callback()
    }

}
