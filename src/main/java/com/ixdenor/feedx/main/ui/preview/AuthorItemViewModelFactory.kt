/*
 * Fetches or creates a fragment-scoped JediViewModel under a key from keyProvider, then applies
 * the initializer to its state with the fragment's arguments before returning it.
 */
package com.ixdenor.feedx.main.ui.preview

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.ixdenor.feedx.main.model.AuthorItemViewModel

class AuthorItemViewModelFactory(
    private val fragment: androidx.fragment.app.Fragment,
    private val keyProvider: () -> String,
    private val viewModelClass: kotlin.reflect.KClass<com.bytedance.jedi.arch.JediViewModel<*>>,
    private val initializer: (com.bytedance.jedi.arch.t, Bundle?) -> com.bytedance.jedi.arch.t
) : () -> com.bytedance.jedi.arch.JediViewModel<*> {
    override fun invoke(): com.bytedance.jedi.arch.JediViewModel<*> {
        // The factory comes from casting the fragment to com.bytedance.jedi.arch.ag, so any other
        // fragment fails here with ClassCastException.
        val provider = ViewModelProviders.of(
            fragment,
            (fragment as com.bytedance.jedi.arch.ag).Hn()
        )
        // keyProvider runs on every invoke, and a repeated key returns the stored instance, so the
        // steps below run again on it.
        val viewModel = provider.get(keyProvider(), viewModelClass.java)
        // The safe call skips this step when z returns null for AuthorItemViewModel.
        viewModel.GE().z(AuthorItemViewModel::class.java)?.c(viewModel)
        (viewModel as com.bytedance.jedi.arch.JediViewModel<com.bytedance.jedi.arch.t>).a { initializer(this, fragment.arguments) }
        return viewModel
    }
}
