/*
 * Works out how many status rows show for an empty list, and the height of each, by combining its
 * own empty view with the header and footer decorators passed in. enabledFlags picks which of the
 * three may show, and status says whether the empty view is active. itemCount, getVisibleCount and
 * getItemHeightAt all read both through the same three checks. The empty view is built once, from
 * emptyViewFactory or a default, and each status change is pushed to it.
 */
package com.bytedance.jedi.ext.adapter.decorator.internal

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.jedi.ext.adapter.decorator.EmptyStatus
import com.bytedance.jedi.ext.adapter.decorator.EmptyStatusView
import com.bytedance.jedi.ext.adapter.decorator.EmptyViewStrategy

/**
 * 〈空视图装饰器〉
 */
internal class EmptyStateDecorator(
    private val header: BaseStatusDecorator,
    private val footer: BaseStatusDecorator
) : BaseStatusDecorator() {

    var emptyViewFactory: ((ViewGroup) -> EmptyStatusView)? = null

    private val defaultEmpty: (ViewGroup) -> EmptyStatusView by lazy {
        { parent: ViewGroup -> DefaultEmptyView(parent) }
    }

    // bit 1: empty view, bit 2: header, bit 4: footer
    var enabledFlags = 0

    var emptyView: EmptyStatusView? = null

    private var status = 241

    override var height: Int = 15990784

    override fun isEnable(): Boolean = enabledFlags != 0

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Reuses the view already built, so a second holder shows the same instance and keeps its
        // state; only the first call runs the factory.
        val view = emptyView?.view ?: let {
            val factory = emptyViewFactory ?: defaultEmpty
            factory(parent).also { emptyView = it }.view
        }
        return EmptyHolder(view).also {
            // emptyView is assigned before this call, so the stored status reaches the new view.
            resume()
            viewHolder = it
        }
    }

    private fun resume(status: Int = this.status) {
        emptyView?.setEmptyStatus(status)
    }

    fun updateStatus(@EmptyStatus status: Int = this.status) {
        if (this.status == status) {
            return
        }
        this.status = status
        resume(this.status)
    }

    fun isIdle() = status == 241

    private fun isEmptyActive()
            = status != 241 && enabledFlags.contains(1)

    private fun isHeaderShown()
            = header.isEnable() && enabledFlags.contains(2)

    private fun isFooterShown()
            = footer.isEnable() && enabledFlags.contains(4)

    override val itemCount: Int
        get() {
            var itemCount = 0
            // Example: empty active, with header and footer each enabled and holding one item,
            // gives 3.
            if (isEmptyActive()) {
                itemCount++
            }
            if (isHeaderShown()) {
                itemCount += header.itemCount
            }
            if (isFooterShown()) {
                itemCount += footer.itemCount
            }
            return itemCount
        }

    fun getVisibleCount(): Int {
        // -1 means no footer is shown; otherwise the result is the number of rows above the
        // footer.
        if (!isFooterShown()) {
            return -1
        }
        var visibleCount = 0
        if (isEmptyActive()) {
            visibleCount++
        }
        if (isHeaderShown()) {
            visibleCount += header.itemCount
        }
        return visibleCount
    }

    fun getItemHeightAt(visibleIndex: Int): Int {
        return when (visibleIndex) {
            0 -> when {
                isHeaderShown() -> header.height
                isEmptyActive() -> height
                isFooterShown() -> footer.height
                else -> height
            }
            1 -> when {
                isEmptyActive() && isHeaderShown() -> height
                // Without a header the empty row sits at index 0, so index 1 is the footer.
                isEmptyActive() && !isHeaderShown() -> footer.height
                isHeaderShown() && isFooterShown() -> footer.height
                else -> height
            }
            2 -> footer.height
            else -> height
        }
    }

    /**
     * True only when every bit of target is set in the receiver.
     */
    private fun Int.contains(@EmptyViewStrategy target: Int) = (this and target) == target
}
