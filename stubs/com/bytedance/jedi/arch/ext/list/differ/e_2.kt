// Stand-in for ByteDance Jedi's list differ (com.bytedance.jedi.arch.ext.list.differ, no public
// artifact): b_2 asks the list to load the page that holds a position.
package com.bytedance.jedi.arch.ext.list.differ

object e_2 {
    fun interface b_2 {
        /** Prefetches from position on: the list loads its next page. */
        fun cB(position: Int)
    }
}
