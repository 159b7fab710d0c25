/*
 * Defines the intent extra keys PermissionProxyActivity uses to hand the guide permission list and
 * the request scene to PermissionGuideActivity.
 */
package com.lm.components.permission

object PermissionExtras {
    /**
     * 需要引导的权限列表，通过startActivityForResult传给PermissionGuideActivity，
     * PermissionGuideActivity使用这个key来获取该extra Value.
     */
    const val EXTRA_GUIDE_PERMISSIONS = "permission_guide_permissions";
    /**
     * 入口，启动GuideActivity时放入PermissionRequest的scene
     */
    const val EXTRA_ENTER_FROM = "permission_enter_from"
}
