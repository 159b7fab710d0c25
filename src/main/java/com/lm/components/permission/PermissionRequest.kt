/*
 * Describes one request for PermissionProxyActivity.startRequest: the activity that launches it, a
 * scene string that groups requests for the duplicate check, the permission names, and options set
 * by chained methods that each return the same object.
 */
package com.lm.components.permission

import android.app.Activity

class PermissionRequest(val activity: Activity, val scene: String, val permissionNames: List<String>) {
    /**
     * 权限被拒绝后是否再次请求权限
     */
    var showRationale = false

    /**
     * 是否把不再询问的被拒权限也加入引导列表。默认启用.
     */
    var importantPermissionEnabled = true

    /**
     * 该列表为重要权限，被拒绝时进入引导界面。
     * 该列表也可以动态添加。
     */
    val importantPermissions: MutableList<String> = ArrayList()
    /**
     * 设置是否把不再询问的被拒权限也加入引导列表
     */
    fun withImportantPermissionEnabled(enabled: Boolean): PermissionRequest {
        importantPermissionEnabled = enabled
        return this
    }
    /**
     * 动态添加重要权限
     */
    fun addImportantPermissions(permissions: List<String>): PermissionRequest {
        for (p in permissions) {
            // Empty names are skipped. Duplicates are kept, since the list is not checked for
            // existing entries.
            if (p.isNotEmpty()) {
                importantPermissions.add(p)
            }
        }
        return this
    }

    /**
     * 设置权限被拒绝后是否再次请求权限
     */
    fun withShowRationale(show: Boolean): PermissionRequest {
        showRationale = show
        return this
    }

    companion object {
        fun create(activity: Activity, scene: String, permissionNames: List<String>): PermissionRequest {
            return PermissionRequest(activity, scene, permissionNames)
        }
    }
}
