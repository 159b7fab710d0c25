/*
 * Contract for the preview page's deep-link handling; PreviewModule binds it to
 * DeepLinkController.
 */
package com.garreza.beautyplus.mc.preview.deeplink

import android.os.Bundle

/**
 * 处理内部跳转的逻辑
 */
interface IDeepLinkController {
    fun init()

    fun onEnter()

    fun handleDeepLink(child: String, bundle: Bundle?)

    fun onExit()
}
