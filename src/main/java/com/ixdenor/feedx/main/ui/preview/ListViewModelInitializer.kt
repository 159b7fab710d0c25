/*
 * Seeds the page list state for the preview activity with report parameters. Because the provider
 * keeps the instance per activity, a second invoke reuses the stored view model but still
 * reapplies initialState.
 */
package com.ixdenor.feedx.main.ui.preview

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.bytedance.jedi.arch.JediViewModel
import com.bytedance.jedi.arch.ag
import com.bytedance.jedi.arch.t
import com.ixdenor.feedx.main.model.FeedPageListViewModel
import kotlin.reflect.KClass

// Obtains the view model keyed by class name, binds it and seeds its state from the intent extras
internal class ListViewModelInitializer<S : t, out A, VM : JediViewModel<S>>(
    private val activity: A,
    private val viewModelClass: KClass<VM>,
    private val initialState: S.(Bundle?) -> S,
    private val nameClass: KClass<*>
) : () -> VM where A : AppCompatActivity, A : ag {
    override fun invoke(): VM {
        val vmProvider = ViewModelProviders.of(activity, activity.Hn())
        return vmProvider.get(nameClass.java.name, viewModelClass.java).apply {
            // VM must be a FeedPageListViewModel or this cast throws; c runs only when z returns
            // non-null.
            GE().z(FeedPageListViewModel::class.java)?.c(this as FeedPageListViewModel)
            a {
                initialState.invoke(
                    this,
                    activity.intent.extras
                )
            }
        }
    }
}
