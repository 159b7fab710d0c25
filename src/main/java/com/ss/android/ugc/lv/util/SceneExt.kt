/*
 * Adapts Kotlin lambdas to LiveData observers that skip null values, so the callback only ever
 * gets non-null data.
 */
package com.ss.android.ugc.lv.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.observeNonNull(owner: LifecycleOwner, observer: (T) -> Unit) = observe(owner, object : Observer<T> {
    override fun onChanged(t: T?) {
        t?.let(observer)
    }
})

/**
 * Returns the observer without registering it with any LiveData.
 */
fun <T> liveDataObserver(observer: (T) -> Unit) = object : Observer<T> {
    override fun onChanged(value: T?) {
        value?.let(observer)
    }
}
