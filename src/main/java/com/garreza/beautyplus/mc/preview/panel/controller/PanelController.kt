/*
 * Declares the operations a host uses to drive an effect panel. It covers attaching with a
 * FragmentActivity, a container view and a FragmentManager, and wiring a click listener and a
 * nullable OperationListener. It also covers picking the current item by EffectPanelApi.PanelType
 * or selecting one by a Long id, and setting lock, hidden, scroll, swipe, playback, text-length
 * and per-tab flags. The rest query state or restore it from a back-route string and a Bundle. As
 * an interface it holds no state and enforces no call order, so each implementation decides how
 * attach, show/hide and onDetach/onDestroy relate.
 */
package com.garreza.beautyplus.mc.preview.panel.controller

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.garreza.beautyplus.mc.preview.panel.module.effect.EffectPanelApi
import com.garreza.beautyplus.operation.panel.listener.OperationListener

/**
 * 面板控制器接口
 */
interface PanelController {
    
    /**
     * 附加到视图
     */
    fun attach(activity: FragmentActivity, container: View, fragmentManager: FragmentManager)
    
    /**
     * 设置面板点击监听器
     */
    fun setClickListener(listener: View.OnClickListener)
    
    /**
     * 设置面板操作监听器
     */
    fun setListener(listener: OperationListener?)
    
    /**
     * 设置当前面板项
     */
    fun setItem(item: EffectPanelApi.PanelType)
    
    /**
     * 选择指定ID的项
     */
    fun selectById(id: Long)
    
    /**
     * 获取选中状态
     */
    fun getSelectedIndex(): Int
    
    /**
     * 清除缓存
     */
    fun clearCache()
    
    /**
     * 重置面板
     */
    fun reset()
    
    /**
     * 隐藏面板
     */
    fun hide()
    
    /**
     * 显示面板
     */
    fun show()
    
    /**
     * 销毁面板
     */
    fun onDestroy()
    
    /**
     * 卸载面板
     */
    fun onDetach()
    
    /**
     * 设置锁定状态
     */
    fun setLocked(locked: Boolean)
    
    /**
     * 是否锁定
     */
    fun isLocked(): Boolean
    
    /**
     * 设置隐藏状态
     */
    fun setHiddenInner(hidden: Boolean)
    
    /**
     * 是否隐藏
     */
    fun isHidden(): Boolean
    
    /**
     * 设置滚动状态
     */
    fun setCanScroll(canScroll: Boolean)
    
    /**
     * 设置滑动状态
     */
    fun setCanSwipe(canSwipe: Boolean)
    
    /**
     * 设置自动播放
     */
    fun setAutoPlay(autoPlay: Boolean)
    
    /**
     * 设置静音
     */
    fun setMuted(muted: Boolean)
    
    /**
     * 设置最大文本长度
     */
    fun setMaxTextLength(max: Int)
    
    /**
     * 设置Tab启用状态
     */
    fun setTabEnabled(position: Int, enabled: Boolean)
    
    /**
     * 刷新面板
     */
    fun refresh()
    
    /**
     * 是否可见
     */
    fun isVisible(): Boolean
    
    /**
     * 是否已消失
     */
    fun isDismissed(): Boolean
    
    /**
     * 是否展开
     */
    fun isExpanded(): Boolean

    /**
     * Separate from isExpanded and isDismissed; nothing here ties them together, so an
     * implementation decides whether folded simply means not expanded.
     */
    fun isFolded(): Boolean
    
    /**
     * 是否加载中
     */
    fun isLoading(): Boolean
    
    /**
     * 折叠面板
     */
    fun collapse()
    
    /**
     * 消失面板
     */
    fun dismiss()
    
    /**
     * 设置缩放比例
     */
    fun setScale(scale: Float)
    
    /**
     * 更新布局
     */
    fun updateLayout()
    
    /**
     * 滚动到顶部
     */
    fun scrollToTop()
    
    /**
     * 获取当前项
     */
    fun getCurrentItem(): EffectPanelApi.PanelType
    
    /**
     * 通知数据变化
     */
    fun notifyDataChanged()
    
    /**
     * 是否已选择
     */
    fun isSelected(): Boolean
    
    /**
     * 清除选择
     */
    fun clearSelection()
    
    /**
     * 恢复状态
     */
    fun restoreState(backRoute: String, bundle: Bundle)
    
    /**
     * 请求焦点
     */
    fun requestFocus()
}
