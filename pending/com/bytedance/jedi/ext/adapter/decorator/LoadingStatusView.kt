/*
 * Contract for a component that receives a @LoadingStatus int and exposes a View.
 */
package com.bytedance.jedi.ext.adapter.decorator

import android.view.View

interface LoadingStatusView {
    fun setLoadingStatus(@LoadingStatus status: Int)

    val view: View
}
