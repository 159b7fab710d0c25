// Stand-in for ByteDance Jedi's view model hook registry (com.bytedance.jedi.arch, no public
// artifact): hooks an app registers to see view models of a type as they are made. This app
// registers none, so no hook is found.
package com.bytedance.jedi.arch

object HookRegistry {
    private val hooks = HashMap<Class<*>, Hook>()

    /** The hook for a view model type, if one is registered. */
    fun z(type: Class<*>): Hook? = hooks[type]

    interface Hook {
        /** A view model of the hook's type was made. */
        fun c(viewModel: JediViewModel<*>)
    }
}
