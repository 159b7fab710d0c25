package com.ixdenor.feedx.base.model

import com.bytedance.jedi.arch.ext.list.EffectRepository
import com.bytedance.jedi.arch.ext.list.ad
import com.ixdenor.feedx.FeedType
import com.ixdenor.feedx.base.bean.BaseItem
import com.ixdenor.feedx.main.api.FeedPageRequest

/**
 * State of a paged feed list: which list (type and id), its parameters, and the request of its
 * next page.
 */
abstract class BaseListModel<T : BaseItem> : EffectRepository<T, ad> {
    abstract val listType: FeedType
    abstract val id: Long
    abstract val params: Map<String, String>

    abstract fun buildRequest(initialLoad: Boolean): FeedPageRequest
}
