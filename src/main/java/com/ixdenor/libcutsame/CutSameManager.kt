/*
 * init stores the host context for library-wide reads and forwards the new-user checker to
 * GuideContextHolder; calling init again overwrites the stored context.
 */
package com.ixdenor.libcutsame

import com.ixdenor.libguide.GuideContextHolder
import com.ixdenor.libguide.NewUserChecker

object CutSameManager {
    lateinit var context: CutSameContext
    fun init(context: CutSameContext, guideContext: NewUserChecker) {
        this.context = context
        GuideContextHolder.assignGuideContext(guideContext)
    }
}
