/*
 * Supplies the unique id field to FeedUserEditFieldActivity: its report name, the UPDATE_UNIQUE_ID
 * type, and how to read and replace the unique id in an Author.
 */
package com.ixdenor.feedx.information.ui

import com.bytedance.router.annotation.RouteUri
import com.ixdenor.feedx.information.FIELD_UNIQUE_ID
import com.ixdenor.feedx.information.InformationUpdateType
import com.ixdenor.feedx.information.SCHEME_USER_EDIT_UNIQUE_ID
import com.ixdenor.feedx.main.bean.Author

/** Edits the signed-in user's unique id (an id another user holds is refused). */
@RouteUri(SCHEME_USER_EDIT_UNIQUE_ID)
class FeedUserEditUniqueIDActivity : FeedUserEditFieldActivity() {

    override val field = FIELD_UNIQUE_ID

    override val updateType = InformationUpdateType.UPDATE_UNIQUE_ID

    override fun valueOf(author: Author) = author.uniqueId

    /**
     * copy keeps every other field as loaded, so the update sends the rest of the profile
     * unchanged.
     */
    override fun withValue(author: Author, value: String) = author.copy(uniqueId = value)
}
