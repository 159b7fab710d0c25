package com.garreza.beautyplus.operation.brush.guide

import com.lemon.brush.view.BrushGuideView

/** Shows the brush guide once its guides are loaded (the view is given them right after dispatch). */
class BrushGuideTask(private val guideView: BrushGuideView) : Runnable {
    override fun run() {
        guideView.showGuide()
    }
}
