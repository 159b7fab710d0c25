// Stand-in for ByteDance Jedi's subscriber (com.bytedance.jedi.arch, no public artifact): the
// lifecycle a view's state subscriptions live in.
package com.bytedance.jedi.arch

import androidx.lifecycle.LifecycleOwner

interface e_2 {
    fun getLifecycleOwner(): LifecycleOwner
}
