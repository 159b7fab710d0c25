/*
 * Adapts any StyleChildView into a ChildViewHolder. It hands the wrapped object's root view to the
 * holder base and forwards every interface call to that same object, so binding code can treat the
 * holder itself as the row.
 */
package com.garreza.beautyplus.mc.preview.panel.module.style

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.garreza.beautyplus.view.fold.viewholders.ChildViewHolder

class StyleChildViewHolder(holder: StyleChildView) : ChildViewHolder(holder.getView()),
    StyleChildView {
    private val wrapped: StyleChildView = holder
    /**
     * Starts as the wrapped object but is a separate public var, so reassigning it does not change
     * where calls are forwarded.
     */
    var current = holder

    override fun getContainer(): RelativeLayout {
        return wrapped.getContainer()
    }

    override fun getView(): View {
        return wrapped.getView()
    }

    override fun getTitleView(): TextView {
        return wrapped.getTitleView()
    }

    override fun getAnchorView(): View {
        return wrapped.getAnchorView()
    }

    override fun setName(name: String) {
        wrapped.setName(name)
    }

    override fun setDesc(desc: String) {
        wrapped.setDesc(desc)
    }

    override fun setIndex(index: Int) {
        wrapped.setIndex(index)
    }

    override fun updateStatus(status: Int) {
        wrapped.updateStatus(status)
    }

}
