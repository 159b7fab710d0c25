// Stand-in for ByteDance Jedi's ViewModelFactories (com.bytedance.jedi.arch, no public
// artifact): the default factory only finds view models that their owner already made; asked to
// make one, it throws ai, so callers walk up to the owner that holds it.
package com.bytedance.jedi.arch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

object c_2 {
    private val DEFAULT = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T = throw ai("no ${modelClass.name} here")
    }

    fun Gl(): ViewModelProvider.Factory = DEFAULT
}
