/*
 * Fetches or creates a fragment-scoped JediViewModel under a key from keyProvider, then runs the
 * initializer on its state with the fragment's arguments and returns it.
 */
package com.ixdenor.feedx.main.ui.preview

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.ixdenor.feedx.main.model.FeedItemViewModel

class FeedItemViewModelFactory(
    private val fragment: androidx.fragment.app.Fragment,
    private val keyProvider: () -> String,
    private val viewModelClass: kotlin.reflect.KClass<com.bytedance.jedi.arch.JediViewModel<*>>,
    private val initializer: (com.bytedance.jedi.arch.t, Bundle?) -> com.bytedance.jedi.arch.t
) : () -> com.bytedance.jedi.arch.JediViewModel<*> {
    override fun invoke(): com.bytedance.jedi.arch.JediViewModel<*> {
        // Casting the fragment to com.bytedance.jedi.arch.ag supplies the factory, so any other
        // fragment type throws ClassCastException.
        val provider = ViewModelProviders.of(
            fragment,
            (fragment as com.bytedance.jedi.arch.ag).Hn()
        )
        // keyProvider is called on each invoke, and a repeated key returns the existing instance,
        // which is then initialized again below.
        val viewModel = provider.get(keyProvider(), viewModelClass.java)
        // The safe call skips c when z returns null for FeedItemViewModel.
        viewModel.GE().z(FeedItemViewModel::class.java)?.c(viewModel)
        (viewModel as com.bytedance.jedi.arch.JediViewModel<com.bytedance.jedi.arch.t>).a { initializer(this, fragment.arguments) }
        return viewModel
    }
}
