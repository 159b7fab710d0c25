/*
 * Wraps a FeedAction; the default INVALID makes a FeedEvent count as illegal.
 */
package com.ixdenor.feedx.base.bean

import com.ixdenor.feedx.FeedAction

data class UpdateType(val action: FeedAction = FeedAction.INVALID) : java.io.Serializable

