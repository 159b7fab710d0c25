/*
 * Contract for the camera background controller: binding its views, changing the ratio and grid,
 * reading target and view heights, loading a grid image and releasing the grid listener.
 */
package com.garreza.beautyplus.mc.preview.background

import android.view.View

interface ICameraBgController {


    // 绑定view
    fun bindView(rootView: View)

    // 切换比例
    fun changeRatio(ratio: Int, newGridId: Int)

    // 获取Target底部高度
    fun getTargetBottomHeight(): Int

    fun getTargetTopHeight(): Int

    // 是否展示Grid
    fun isGridVisible(): Boolean

    fun loadGrid(path: String, listener: CameraBgController.ResultListener): Boolean

    fun getContentViewHeight(): Int

    fun getViewHeight(): Int

    fun onDestroy()

}
