/*
 * Supplies an activity-scoped JediViewModel, so fragments of one activity that use the same name
 * class share a single instance.
 */
package com.ixdenor.feedx.main.ui.preview

import androidx.lifecycle.ViewModelProviders

internal class ActivityViewModelProviderAlt(
    private val fragment: androidx.fragment.app.Fragment,
    private val viewModelClass: kotlin.reflect.KClass<com.bytedance.jedi.arch.JediViewModel<*>>,
    private val nameClass: kotlin.reflect.KClass<*>
) : () -> com.bytedance.jedi.arch.JediViewModel<*> {
    override fun invoke(): com.bytedance.jedi.arch.JediViewModel<*> {
        // The key is nameClass's name, so two view-model classes given the same name class collide
        // on one key.
        return ViewModelProviders.of(fragment.requireActivity(), com.bytedance.jedi.arch.c_2.Gl())
            .get(nameClass.java.name, viewModelClass.java)
    }
}
