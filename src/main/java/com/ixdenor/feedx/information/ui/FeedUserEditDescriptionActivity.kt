/*
 * Supplies the description field to FeedUserEditFieldActivity: its report name, the
 * UPDATE_DESCRIPTION type, and how to read and replace the description in an Author.
 */
package com.ixdenor.feedx.information.ui

import com.bytedance.router.annotation.RouteUri
import com.ixdenor.feedx.information.FIELD_DESCRIPTION
import com.ixdenor.feedx.information.InformationUpdateType
import com.ixdenor.feedx.information.SCHEME_USER_EDIT_DESCRIPTION
import com.ixdenor.feedx.main.bean.Author

/** Edits the signed-in user's description. */
@RouteUri(SCHEME_USER_EDIT_DESCRIPTION)
class FeedUserEditDescriptionActivity : FeedUserEditFieldActivity() {

    override val field = FIELD_DESCRIPTION

    override val updateType = InformationUpdateType.UPDATE_DESCRIPTION

    override fun valueOf(author: Author) = author.description

    /**
     * copy keeps every other field as loaded, so the update sends the rest of the profile
     * unchanged.
     */
    override fun withValue(author: Author, value: String) = author.copy(description = value)
}
