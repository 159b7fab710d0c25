/*
 * Combines the slide flags in FeedSlideState. hScrollable is true only when listTypeScroll and
 * commentScroll are both true, and each of those two setters recomputes it from its new value and
 * the other stored flag. vScrollable is the inverse of muted, and scrollToRight is set only while
 * hScrollable holds.
 */
package com.ixdenor.feedx.main.model

import com.bytedance.jedi.arch.JediViewModel
import com.bytedance.jedi.arch.ext.list.c_2
import com.bytedance.jedi.arch.t
import javax.inject.Inject

/*
* 抽屉开关统一处理
* */

class FeedSlideViewModel @Inject constructor() : JediViewModel<FeedSlideState>() {

    override fun GH(): FeedSlideState  = createInitialState()

    protected fun createInitialState(): FeedSlideState = FeedSlideState()

    fun setSlideEnabled(enabled: Boolean) {
        // For example, if commentScroll is false, enabled true still leaves hScrollable false.
        c { copy(listTypeScroll = enabled, hScrollable = enabled&&commentScroll) }
    }
    fun setSlideFlag(flag: Boolean) {
        c { copy(commentScroll = flag, hScrollable = listTypeScroll&&flag) }
    }
    fun setSlideMuted(muted: Boolean) {
        c { copy(vScrollable = !muted) }
    }
    fun setSlideFullscreen(fullscreen: Boolean) {
        c { copy(vScroll = fullscreen) }
    }
    fun clearSlideStateIfDone() {
        b {
            if (it.hScrollable) {
                c { copy(scrollToRight = c_2(true)) }
            }
        }
    }
}
