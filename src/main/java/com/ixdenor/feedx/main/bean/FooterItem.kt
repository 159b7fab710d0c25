package com.ixdenor.feedx.main.bean

import com.ixdenor.feedx.base.bean.BaseItem

/**
 * The last row of a list: shows loading, no more, or a retry on error.
 */
data class FooterItem(private val state: LoadState = LoadState.INVALID) : BaseItem() {
    override val id: Long
        get() = Long.MAX_VALUE

    fun loadState(): LoadState = state

    enum class LoadState { LOADING, NO_MORE, ERROR, INVALID }
}
