/*
 * Keeps the content view from bindView and an open flag that onCameraOpen sets and onCameraClose
 * clears, so a repeated open or close just rewrites the same value. Its five controller fields are
 * nullable and stay null until outside code assigns them.
 */
package com.garreza.beautyplus.operation

import android.view.View
import com.garreza.beautyplus.mc.preview.deeplink.IDeepLinkController
import com.garreza.beautyplus.mc.preview.guide.IUserGuideController
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController
import com.garreza.beautyplus.mc.preview.setting.ISettingController
import com.garreza.beautyplus.mc.preview.shutter.IShutterController

/**
 * The camera page's operation entries. OperationFactory/OperationMembersInjector fill its fields;
 * it keeps the page's content view and whether the camera is open.
 */
class OperationController : IOperationController {

    @JvmField
    var panelController: PanelController? = null

    @JvmField
    var deepLinkRouter: IDeepLinkController? = null

    @JvmField
    var settingController: ISettingController? = null

    @JvmField
    var userGuideController: IUserGuideController? = null

    @JvmField
    var shutterController: IShutterController? = null

    private var contentView: View? = null
    private var cameraOpen = false

    override fun bindView(contentView: View) {
        this.contentView = contentView
    }

    override fun onCameraOpen() {
        cameraOpen = true
    }

    override fun onCameraClose() {
        cameraOpen = false
    }

    override fun onKeyEvent() {
    }
}
