/*
 * Contract for a component that receives an @EmptyStatus int and exposes a View.
 */
package com.bytedance.jedi.ext.adapter.decorator

import android.view.View

interface EmptyStatusView {
    fun setEmptyStatus(@EmptyStatus status: Int)

    val view: View
}
