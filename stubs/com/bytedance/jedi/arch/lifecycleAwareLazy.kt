// Stand-in for ByteDance Jedi's lifecycleAwareLazy (com.bytedance.jedi.arch, no public
// artifact): a lazy value that is also made as soon as its owner is created.
package com.bytedance.jedi.arch

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class lifecycleAwareLazy<out T>(
    owner: LifecycleOwner,
    private val keyFactory: (() -> String)? = null,
    initializer: () -> T
) : Lazy<T> {
    constructor(owner: LifecycleOwner, initializer: () -> T) : this(owner, null, initializer)

    private var initializer: (() -> T)? = initializer
    private var cached: Any? = UNSET

    init {
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_CREATE) {
                    value
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }

    override val value: T
        get() {
            if (cached === UNSET) {
                cached = initializer!!()
                initializer = null
            }
            @Suppress("UNCHECKED_CAST")
            return cached as T
        }

    override fun isInitialized(): Boolean = cached !== UNSET

    private object UNSET
}
