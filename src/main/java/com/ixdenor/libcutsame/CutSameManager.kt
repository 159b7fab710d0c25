package com.ixdenor.libcutsame

import com.ixdenor.libguide.GuideContextHolder
import com.ixdenor.libguide.NewUserChecker

object CutSameManager {
    /**
     * Must be set by init before any use, or lateinit throws on read.
     */
    lateinit var ctx: CutSameContext
    fun init(context: CutSameContext, guideContext: NewUserChecker) {
        this.ctx = context
        GuideContextHolder.assignGuideContext(guideContext)
    }
}
