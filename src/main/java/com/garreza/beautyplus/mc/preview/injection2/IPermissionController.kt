package com.garreza.beautyplus.mc.preview.injection2

import android.app.Activity

/**
 * The camera page's permission prompts as the DI component binds them (PreviewModule,
 * FeedComponentImpl hand it to the page controller's permission slot and the settings'
 * permissionController field); permission.PermissionController implements it.
 */
interface IPermissionController {
    fun init(activity: Activity)

    fun requestPermission()
}
