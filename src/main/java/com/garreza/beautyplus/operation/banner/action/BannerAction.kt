package com.garreza.beautyplus.operation.banner.action

import com.garreza.beautyplus.mc.preview.panel.module.beauty.BrandBannerLayout

/**
 * Shows a brand banner (dispatched through EventDispatcher, so it runs on the main thread).
 */
class BannerAction(private val banner: BrandBannerLayout) : Runnable {
    override fun run() {
        banner.showBanner()
    }
}
