/*
 * Declares how the preview screen queries and changes the capture mode, and how it shows, hides,
 * fades or locks the mode selector.
 */
package com.garreza.beautyplus.mc.preview.cameratype

import android.view.View
import androidx.lifecycle.LiveData

interface ICameraTypeController {
    //隐藏视图
    fun hideView()

    //当前模式是拍照吗
    fun isPictureMode(): Boolean

    //当前模式是跟拍吗
    fun isFeedMode(): Boolean

    /**
     * True when the selector is in long-video mode.
     */
    fun isLongVideoMode(): Boolean

    //点击拍照模式
    fun switchToPicture()

    /**
     * 切换到长视频
     */
    fun switchToLongVideo()

    //禁用触碰
    fun disableTouch()

    /*
    * VIP更改为长视频
    * */
    fun revertIfVipMode()

    //切换跟拍
    fun setCutSameEnabled(enabled: Boolean)

    /**
     * Emits whether cut-same mode is on.
     */
    fun observeShowState(): LiveData<Boolean>?

    //启用
    fun enable()

    //绑定视图
    fun bindRootView(rootView: View)

    //设置显示隐藏
    fun setBarVisible(visible: Boolean)

    /**
     * Shows or hides the cut-same entry in the selector.
     */
    fun setCameraTypeEnabled(enabled: Boolean)

    //设置透明值
    fun setAlpha(alpha: Float)

    //显示视图
    fun showView()
}
