/*
 * A fragment, activity or application implements this to give FeedInjector the view-holder
 * injector.
 */
package com.ixdenor.feedx

import com.bytedance.jedi.ext.adapter.JediViewHolder
import dagger.android.AndroidInjector

interface HasViewHolderInjector {
    @JvmSuppressWildcards
    fun getInjector(): AndroidInjector<JediViewHolder<*, *>>

}
