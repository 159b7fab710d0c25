/*
 * Supplies, on invoke, a view model scoped to the activity and stored under the fully qualified
 * name of nameClass, so repeated invokes on one activity with that key return the same instance.
 * It then hands initialState the block's receiver state and the intent extras, which may be null.
 */
package com.ixdenor.feedx.main.ui.preview

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.bytedance.jedi.arch.JediViewModel
import com.bytedance.jedi.arch.ag
import com.bytedance.jedi.arch.t
import com.ixdenor.feedx.main.model.FeedItemViewModel
import kotlin.reflect.KClass

internal class FeedItemViewModelInitializer<S : t, out A, VM : JediViewModel<S>>(
    private val activity: A,
    private val viewModelClass: KClass<VM>,
    private val initialState: S.(Bundle?) -> S,
    private val nameClass: KClass<*>
): ()-> VM where A : AppCompatActivity, A : ag {
    override fun invoke(): VM {
        val vmProvider = ViewModelProviders.of(activity, activity.Hn())
        return vmProvider.get(nameClass.java.name, viewModelClass.java).apply {
            // Throws ClassCastException unless VM is a FeedItemViewModel; the c call is skipped
            // when z returns null.
            GE().z(FeedItemViewModel::class.java)?.c(this as FeedItemViewModel)
            a { initialState.invoke(this, activity.intent.extras) }
        }
    }
}
