package com.garreza.beautyplus.mc.preview.panel.view

import com.garreza.beautyplus.mc.preview.panel.module.effect.EffectPanelApi

/**
 * 面板状态监听器接口
 */
interface PanelStateListener {
    
    /**
     * 选中状态变化回调
     */
    fun onSelectionChanged(item: EffectPanelApi.PanelType, isLongPress: Boolean)
    
    /**
     * 面板显示回调
     */
    fun onShow()
    
    /**
     * 面板隐藏回调
     */
    fun onHide()
    
    /**
     * 面板重置回调
     */
    fun onReset()
    
    /**
     * 面板刷新回调
     */
    fun onRefresh()
    
    /**
     * 设置启用状态
     */
    fun setEnabledState(enabled: Boolean)
}
