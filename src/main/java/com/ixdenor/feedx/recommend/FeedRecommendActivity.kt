/*
 * Routed activity for the recommend template. It reads a feed id and an entry title from string
 * intent extras and builds a FeedRecommendFragment from them as the content fragment that the base
 * activity asks for.
 */
package com.ixdenor.feedx.recommend

import com.bytedance.router.annotation.RouteUri
import com.ixdenor.feedx.base.ui.BaseContentFragment
import com.ixdenor.feedx.base.ui.BaseFragmentActivity

@RouteUri("//template/recommend")
class FeedRecommendActivity : BaseFragmentActivity() {

    private var statusBarColor = 0

    override val contentFragmentInternal: BaseContentFragment? by lazy {
        // A missing, empty or non-numeric extra becomes 0. For example, "abc" gives null from
        // toLongOrNull, which falls back to 0L and takes the closing branch below.
        val groupId = intent?.getStringExtra("key_guide_feed_id")?.toLongOrNull() ?: 0L
        val enterFrom = intent?.getStringExtra("key_guide_title") ?: ""
        // Without a valid feed id there is nothing to show, so the screen closes itself
        if (groupId == 0L) {
            finish()
            null
        } else {
            FeedRecommendFragment.newInstance(this@FeedRecommendActivity, groupId, enterFrom)
        }
    }

    /**
     * Returns the field above, which nothing in this class reassigns.
     */
    override fun getStatusBarColor() = statusBarColor
}
