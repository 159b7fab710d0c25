/*
 * Lazily returns a JediViewModel stored in the host activity's ViewModelStore, keyed by the name
 * class's Java name rather than the view-model class's.
 */
package com.ixdenor.feedx.main.ui.preview

import androidx.lifecycle.ViewModelProviders

internal class ActivityViewModelProvider(
    private val fragment: androidx.fragment.app.Fragment,
    private val viewModelClass: kotlin.reflect.KClass<com.bytedance.jedi.arch.JediViewModel<*>>,
    private val nameClass: kotlin.reflect.KClass<*>
) : () -> com.bytedance.jedi.arch.JediViewModel<*> {
    override fun invoke(): com.bytedance.jedi.arch.JediViewModel<*> {
        // requireActivity throws IllegalStateException while the fragment is detached, so call
        // invoke only after attach.
        return ViewModelProviders.of(fragment.requireActivity(), com.bytedance.jedi.arch.c_2.Gl())
            .get(nameClass.java.name, viewModelClass.java)
    }
}
