// Stand-in for ByteDance Jedi's ViewModelFactoryOwner (com.bytedance.jedi.arch, no public
// artifact).
package com.bytedance.jedi.arch

import androidx.lifecycle.ViewModelProvider

interface ag {
    /** The factory that builds this owner's view models. */
    fun Hn(): ViewModelProvider.Factory
}
