// Stand-in for ByteDance Jedi's ViewModelFactories (com.bytedance.jedi.arch, no public
// artifact): the default factory builds view models with no constructor arguments.
package com.bytedance.jedi.arch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

object c_2 {
    private val DEFAULT = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.getDeclaredConstructor().newInstance()
    }

    fun Gl(): ViewModelProvider.Factory = DEFAULT
}
