/*
 * Routes tips-related calls from the preview to a TipsModule built on the business tips view.
 * bindView creates that module, and until then every delegating method does nothing and consumeUrl
 * returns false. The module learns panel visibility and the selected index through tipsCallback,
 * which reads them from filterPanelController.
 */
package com.garreza.beautyplus.mc.preview.business

import android.net.Uri
import android.view.View
import com.garreza.beautyplus.R
import com.garreza.beautyplus.mc.preview.business.module.BusinessTipsView
import com.garreza.beautyplus.mc.preview.business.module.TipsModule
import com.garreza.beautyplus.mc.preview.panel.controller.PanelController
import com.garreza.beautyplus.mc.preview.panel.module.effect.EffectPanelApi
import com.garreza.beautyplus.route.Router
import com.lemon.dataprovider.IEffectInfo
import javax.inject.Inject
import javax.inject.Singleton

class BusinessFilterController @Inject constructor() : IBusinessFilterController{

    @Inject
    @Singleton
    lateinit var filterPanelController: PanelController

    var tipsModule: TipsModule? = null
    var tipsView: BusinessTipsView? = null

    val tipsCallback : TipsModule.TipsCallback = object : TipsModule.TipsCallback {
                override fun isPanelVisible(): Boolean {
                    return filterPanelController.isVisible()
                }

                override fun getSelectedIndex(): Int {
                    return filterPanelController.getSelectedIndex()
                }

            }

    override fun bindView(rootView: View) {
        tipsView = rootView.findViewById(R.id.view_panel_business_tips)
        // Each call builds a new module that replaces the earlier one, tied to the view just
        // found.
        tipsModule = TipsModule(tipsView, tipsCallback)
    }

    override fun updateRatio(ratio: Int, bottomHeight: Int) {
        tipsModule?.onRatioChanged(ratio, bottomHeight)
    }

    override fun showEffect(info: IEffectInfo?) {
        tipsModule?.showEffectTips(info)
    }

    override fun hideTips() {
        tipsModule?.hide()
    }

    override fun refreshTips() {
        tipsModule?.refresh()
    }

    override fun setEffectCallback(callback: EffectPanelApi.PanelType?) {
        tipsModule?.setEffectCallback(callback)
    }

    override fun updateTipsState() {
        tipsModule?.updateState()
    }

    override fun consumeUrl(url: String): Boolean {
        return tipsModule?.handleUrl(url) ?: false
    }

    override fun handleDeeplink(url: String?, deeplink: String?) {
        // The url goes to the tips module first; a null url, an unbound module or a false result
        // all count as not consumed.
        val isConsume = url?.let { tipsModule?.handleUrl(it) } ?: false
        // Only then is a non-null deeplink parsed and routed; if parseUri returns null, nothing
        // happens.
        if (!isConsume && deeplink != null) {
            // 走路由
            Router.getRouter().parseUri(Uri.parse(deeplink))?.route()
        }
    }
}
