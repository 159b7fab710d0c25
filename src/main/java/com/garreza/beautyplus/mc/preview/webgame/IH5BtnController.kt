package com.garreza.beautyplus.mc.preview.webgame

import android.app.Activity
import android.view.View

/**
 * Hosts the H5 entrance button over the preview (the pose game is one of its entries); ratio is the
 * camera ratio code from the settings view.
 */
interface IH5BtnController {
    fun attach(activity: Activity, parent: View)

    fun showView()

    fun hideView()

    fun adjustForCameraRatio(ratio: Int)

    fun onDestroy()

    fun setAlpha(alpha: Float)

    fun startGame()

    fun getEntranceY(): Int
}
