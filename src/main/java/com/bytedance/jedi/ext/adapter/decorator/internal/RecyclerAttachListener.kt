/*
 * Tracks the RecyclerView an adapter is bound to and forwards its window attach and detach events
 * to optional callbacks. onAttachedToRecyclerView registers this listener on the view, and
 * onDetachedFromRecyclerView clears and unregisters it. getRecyclerView returns null while the
 * view is detached from the window.
 */
package com.bytedance.jedi.ext.adapter.decorator.internal

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 *
 *  〈RecyclerView 关联 attach 事件的监听器〉
 */
internal class RecyclerAttachListener constructor(
    private val onAttached: ((RecyclerView) -> Unit)? = null,
    private val onDetached: ((RecyclerView) -> Unit)? = null
) : View.OnAttachStateChangeListener {

    private var attachedRecyclerView: RecyclerView? = null

    override fun onViewDetachedFromWindow(v: View) {
        attachedRecyclerView = null
        // The cast assumes the listener was registered through onAttachedToRecyclerView.
        onDetached?.invoke(v as RecyclerView)
    }

    override fun onViewAttachedToWindow(v: View) {
        attachedRecyclerView = v as RecyclerView
        onAttached?.invoke(v)
    }

    fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        attachedRecyclerView = recyclerView
        recyclerView.addOnAttachStateChangeListener(this)
    }

    fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        attachedRecyclerView = null
        recyclerView.removeOnAttachStateChangeListener(this)
    }

    fun getRecyclerView() = attachedRecyclerView
}
