/*
 * Follows the same flow for FeedSlideViewModel, but with an untyped state function that takes and
 * returns the base state type, so its result is cast back to S.
 */
package com.ixdenor.feedx.main.ui.preview

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.bytedance.jedi.arch.JediViewModel
import com.bytedance.jedi.arch.ag
import com.bytedance.jedi.arch.t
import com.ixdenor.feedx.main.model.FeedSlideViewModel
import kotlin.reflect.KClass

internal class FeedSlideViewModelInitializer<S : t, out A, VM : JediViewModel<S>>(
    private val activity: A,
    private val viewModelClass: KClass<VM>,
    private val initialState: (t, Bundle?) -> t,
    private val nameClass: KClass<*>
): ()-> VM where A : AppCompatActivity, A : ag {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): VM {
        val vmProvider = ViewModelProviders.of(activity, activity.Hn())
        return vmProvider.get(nameClass.java.name, viewModelClass.java).apply {
            GE().z(FeedSlideViewModel::class.java)?.c(this as FeedSlideViewModel)
            // The cast is unchecked because of erasure, so a wrong type surfaces only where the
            // state is later used; PassThroughInitializer returns the receiver itself, which is
            // already an S.
            a { initialState.invoke(this, activity.intent.extras) as S }
        }
    }
}
