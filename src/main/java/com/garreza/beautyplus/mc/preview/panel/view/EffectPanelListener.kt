package com.garreza.beautyplus.mc.preview.panel.view

import com.lemon.dataprovider.IEffectInfo

/**
 * Callbacks an effect panel sends to its host; showEffect and updateText accept null values.
 */
interface EffectPanelListener {
    fun showEffect(effectInfo: IEffectInfo?)
    fun updateText(first: String?, second: String?)
    fun setLoadingVisible(visible: Boolean)
    fun setEffectState(state: Int, resourceId: Long)
    fun setPanelEnabled(enabled: Boolean)
    fun setIndex(index: Int)
    fun updateResource(resourceId: Long, type: Int)
    fun showMessage(message: String)
    fun applyEffect(effectInfo: IEffectInfo)
}
