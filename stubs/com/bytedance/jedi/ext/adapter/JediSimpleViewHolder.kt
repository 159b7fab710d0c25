// Stand-in for ByteDance Jedi's JediSimpleViewHolder (com.bytedance.jedi.ext.adapter, no public
// artifact): a holder that binds each new item through ac(item).
package com.bytedance.jedi.ext.adapter

import android.view.View

abstract class JediSimpleViewHolder<T>(itemView: View) :
    JediViewHolder<JediSimpleViewHolder<T>, T>(itemView) {

    /** Shows the item. */
    abstract fun ac(item: T)

    override fun onCreate() {
        super.onCreate()
        ac(KO())
    }
}
