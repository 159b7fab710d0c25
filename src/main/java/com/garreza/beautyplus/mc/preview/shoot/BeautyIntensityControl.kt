package com.garreza.beautyplus.mc.preview.shoot

import android.view.View

/**
 * In BeautyIntensityController, pauseProgress and resumeProgress do nothing until attachView has created
 * the overlay.
 */
interface BeautyIntensityControl {

    fun attachView(rootView: View)

    fun restoreState()

    fun pauseProgress()

    fun resumeProgress()

}
