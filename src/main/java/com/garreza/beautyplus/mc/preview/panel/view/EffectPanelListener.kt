/*
 * Callback contract for an effect panel, covering selection and application of IEffectInfo items,
 * category and switch changes, panel visibility, and state and value updates keyed by resourceId.
 */
package com.garreza.beautyplus.mc.preview.panel.view

import com.lemon.dataprovider.IEffectInfo

interface EffectPanelListener {
    fun onEffectSelected(effectInfo: IEffectInfo?)
    fun onCategoryChanged(first: String?, second: String?)
    fun onPanelToggled(visible: Boolean)
    fun setEffectState(state: Int, resourceId: Long)
    fun onSwitchChanged(enabled: Boolean)
    fun setIndex(index: Int)
    fun onValueChanged(resourceId: Long, value: Int)
    fun showTitle(message: String)
    fun onEffectApplied(effectInfo: IEffectInfo)
}
