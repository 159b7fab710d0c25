/*
 * Holds one FeedContext, and reading feedContext before bind throws because it is lateinit.
 */
package com.ixdenor.feedx

object FeedContextHolder {
    lateinit var feedContext: FeedContext

    fun bind(feedContext: FeedContext) {
        this.feedContext = feedContext
    }
}
