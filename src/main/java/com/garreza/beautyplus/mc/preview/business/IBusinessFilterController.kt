/*
 * Operations for the business tips layer: binding its view, following ratio and bottom height
 * changes, showing or hiding effect tips, and consuming a url or routing a deeplink.
 */
package com.garreza.beautyplus.mc.preview.business

import android.view.View
import com.garreza.beautyplus.mc.preview.panel.module.effect.EffectPanelApi
import com.lemon.dataprovider.IEffectInfo

interface IBusinessFilterController {

    fun bindView(rootView: View)

    fun updateRatio(ratio: Int, bottomHeight: Int)

    fun showEffect(info: IEffectInfo?)

    fun hideTips()

    fun refreshTips()

    fun setEffectCallback(callback: EffectPanelApi.PanelType?)

    fun updateTipsState()

    fun consumeUrl(url: String): Boolean

    fun handleDeeplink(url: String?, deeplink: String?)

}
