/*
 * Callback that receives a loaded Lottie animation composition.
 */
package com.ss.android.ugc.lv.view

import com.airbnb.lottie.LottieComposition

interface OnCompositionLoaded {
    fun loaded(composition: LottieComposition)
}
