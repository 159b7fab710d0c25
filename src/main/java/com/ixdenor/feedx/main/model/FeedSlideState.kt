/*
 * Holds scroll flags as an immutable state value; by default horizontal scrolling is off, while
 * vertical and comment scrolling are on.
 */
package com.ixdenor.feedx.main.model

import com.bytedance.jedi.arch.ext.list.c_2
import com.bytedance.jedi.arch.t

data class FeedSlideState(
    val scrollToRight: c_2 = c_2(false),
    val listTypeScroll: Boolean = false,
    val commentScroll: Boolean = true,
    val hScrollable: Boolean = false,
    val vScrollable: Boolean = true,
    val vScroll:Boolean = false
) : t
