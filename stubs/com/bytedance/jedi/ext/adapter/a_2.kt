// Stand-in for ByteDance Jedi's adapter host lookup (com.bytedance.jedi.ext.adapter, no public
// artifact): the fragment or activity an adapter's owner lives in.
package com.bytedance.jedi.ext.adapter

import androidx.lifecycle.LifecycleOwner

object a_2 {
    fun Z(owner: LifecycleOwner): Any = owner
}
