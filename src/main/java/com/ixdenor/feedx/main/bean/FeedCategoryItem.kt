/*
 * A feed category as Gson reads it, with an id and a name; the name also fills the name that
 * NamedItem asks for.
 */
package com.ixdenor.feedx.main.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ixdenor.feedx.base.bean.BaseItem
import com.ixdenor.feedx.base.bean.NamedItem

@Keep
data class FeedCategoryItem(
    @SerializedName("id")
    override val id: Long = 0L,
    @SerializedName("name")
    override val name: String = "",
) : BaseItem(), NamedItem
