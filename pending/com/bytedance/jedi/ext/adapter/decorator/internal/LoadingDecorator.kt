/*
 * Drives the load-more row at the end of a list. state decides whether the row shows and is
 * reported to the loading listener, while status is what the row's view displays. Reloads go
 * through changeStatusOnce, which fires onRetry at most once until setStatus moves the status away
 * from 242 again.
 */
package com.bytedance.jedi.ext.adapter.decorator.internal

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.jedi.ext.adapter.decorator.LoadingStatus
import com.bytedance.jedi.ext.adapter.decorator.LoadingStatusView

/**
 * 〈加载更多 加载全部 的状态视图装饰器〉
 */
internal class LoadingDecorator : BaseStatusDecorator() {

    var loadingViewFactory: ((ViewGroup) -> LoadingStatusView)? = null

    private val defaultLoading: (ViewGroup) -> LoadingStatusView by lazy {
        { parent: ViewGroup -> ErrorView(parent) { onLoadFailed() } }
    }

    var loadingView: LoadingStatusView? = null

    private var loadingStarted = false

    private var status = 241

    var onRetry: (() -> Unit)? = null

    private var loadingListener: ((Int) -> Unit)? = null

    var state = 241
        set(value) {
            field = value
            loadingListener?.invoke(value)
        }

    override var height: Int = 16056320

    /**
     * The row needs both a state other than 241 and an onRetry callback, since a reload has
     * nothing to call without one.
     */
    override fun isEnable(): Boolean = state != 241 && onRetry != null

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = loadingView?.view ?: let {
            val factory = loadingViewFactory ?: defaultLoading
            factory(parent).also { loadingView = it }.view
        }
        return LoadingHolder(view).also {
            resume()
            viewHolder = it
        }
    }

    private fun isLoadingState() = state == 242

    fun resume(status: Int = this.status) {
        loadingView?.setLoadingStatus(status)
    }

    fun setStatus(@LoadingStatus status: Int = this.status) {
        if (this.status == status) return
        this.status = status
        loadingStarted = this.status == 242
        resume(this.status)
    }

    private fun changeStatusOnce(status: Int) {
        // Acts only when the current status equals the argument; startLoading then sets status to
        // 242 and loadingStarted stays true, so repeated calls do nothing until the status
        // changes.
        if (this.status == status && !loadingStarted) {
            loadingStarted = true
            startLoading()
            onRetry?.invoke()
        }
    }

    fun resetIfLoading() {
        if (isLoadingState()) {
            changeStatusOnce(241)
        }
    }

    fun cancelLoading() {
        changeStatusOnce(241)
    }

    fun onLoadFailed() {
        changeStatusOnce(244)
    }

    fun runUnlessSuspended(block: () -> Unit) {
        if (status != 243) block()
    }

    private fun startLoading() {
        setStatus(242)
    }

    fun reset() {
        setStatus(241)
    }

    fun setLoadingListener(listener: (Int) -> Unit) {
        loadingListener = listener
    }
}
