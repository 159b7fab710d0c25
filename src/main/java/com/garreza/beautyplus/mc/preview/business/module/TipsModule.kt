package com.garreza.beautyplus.mc.preview.business.module

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.garreza.beautyplus.mc.preview.panel.module.effect.EffectPanelApi
import com.lemon.dataprovider.IEffectInfo

/**
 * Shows the applied effect's tip (IEffectInfo.getTips, for getTipsDuration ms) with the effect
 * panel it was picked in (view_panel_business_tips), and keeps it above the bar when the ratio
 * changes.
 */
class TipsModule(private val tipsView: BusinessTipsView?, private val callback: TipsCallback) {

    interface TipsCallback {
        fun isPanelVisible(): Boolean

        fun getSelectedIndex(): Int
    }

    private val uiHandler = Handler(Looper.getMainLooper())
    private val hideRunnable = Runnable { hide() }
    private var effect: IEffectInfo? = null
    private var panelType: EffectPanelApi.PanelType? = null

    fun onRatioChanged(ratio: Int, bottomHeight: Int) {
        val lp = tipsView?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        lp.bottomMargin = bottomHeight
        tipsView.layoutParams = lp
    }

    fun showEffectTips(info: IEffectInfo?) {
        effect = info
        refresh()
    }

    fun hide() {
        uiHandler.removeCallbacks(hideRunnable)
        tipsView?.visibility = View.GONE
    }

    /** Shows the current effect's tip again while its panel is open, unless it has none. */
    fun refresh() {
        val tips = effect?.tips
        if (tipsView == null || tips.isNullOrEmpty() || !callback.isPanelVisible()) {
            hide()
            return
        }
        uiHandler.removeCallbacks(hideRunnable)
        tipsView.text = tips
        tipsView.visibility = View.VISIBLE
        val duration = effect?.tipsDuration ?: 0L
        if (duration > 0) {
            uiHandler.postDelayed(hideRunnable, duration)
        }
    }

    fun setEffectCallback(type: EffectPanelApi.PanelType?) {
        panelType = type
    }

    /** The tip goes with the panel. */
    fun updateState() {
        if (!callback.isPanelVisible()) {
            hide()
        }
    }

    /** No tip here carries a link, so no url is taken. */
    fun handleUrl(url: String): Boolean = false
}
