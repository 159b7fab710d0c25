package com.lm.components.componentfeedback.b

import com.lm.components.componentfeedback.model.FeedbackItem

/**
 * One feedback list query and, once answered, its result. maxId and minId bound the item ids
 * (0 = no bound), count caps the items (-1 = all); mType: 5 status check, 4 full list, 3 items
 * newer than minId.
 */
class QueryFeedbackObject(
    val appKey: String,
    val maxId: Long,
    val minId: Long,
    val count: Int,
    val requestId: Long,
    val mType: Int
) {
    var data: MutableList<FeedbackItem> = ArrayList()
    var tipItems: List<FeedbackItem> = ArrayList()
    /** True when the server has replies this app has not fetched with a full list yet. */
    var hasNewReply: Boolean = false
}
