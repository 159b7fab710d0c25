/*
 * Callbacks through which guide strategies ask the UI to display each guide.
 */
package com.garreza.beautyplus.mc.preview.guide.manager

interface GuideListener {

    fun onStyleGuide()

    fun onPureFilterGuide()

    fun onBeautyGuide()

}
