package com.garreza.beautyplus.subscribe.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * The VIP status line: dimmed while the user's state is still loading.
 */
class StatusTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    private var loading = true

    init {
        alpha = LOADING_ALPHA
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
        alpha = if (loading) LOADING_ALPHA else 1f
    }

    companion object {
        private const val LOADING_ALPHA = 0.5f
    }
}
