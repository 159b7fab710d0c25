/*
 * Immutable list display and paging settings, each with a default; the companion shares one
 * default instance.
 */
package com.ixdenor.feedx

import android.graphics.Rect

data class ListConfig(
   val isFullSpan: Boolean = false,
   val clipToPadding: Boolean = false,
   val refreshEnable: Boolean = false,
   val emptyClickEnable: Boolean = false,
   val emptyTip: Int = R.string.blank_str,
   val refreshCount: Long = 30,
   val loadMoreCount: Long = 10,
   val useCache: Boolean = false,
   val hasBanner: Boolean = false,
   val outRect: Rect = Rect(0, 0, 0, 0),
   val paddingRect: Rect = Rect(0, 0, 0, 0)
) {
   companion object {
      /**
       * Created once, so every read of default returns this same object, including its Rect
       * fields.
       */
      private val DEFAULT = ListConfig()
      val default: ListConfig
         get() = DEFAULT
   }
}
