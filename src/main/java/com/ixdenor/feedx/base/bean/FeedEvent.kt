package com.ixdenor.feedx.base.bean

import com.ixdenor.feedx.FeedAction

/**
 * An update of one item that list and item states apply to the items they hold.
 */
abstract class FeedEvent : BaseItem() {
    abstract val updateType: UpdateType
    abstract val payload: BaseItem

    override val id: Long
        get() = payload.id

    override val key: String
        get() = payload.key

    override fun isIllegal(): Boolean = updateType.action == FeedAction.INVALID || payload.isIllegal()

    abstract fun <T : BaseItem> apply(origin: T): T

    fun <T : BaseItem> a(origin: T): T = apply(origin)
}
