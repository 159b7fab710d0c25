/*
 * Holds a feed author's numeric id, display name and avatar link, read from JSON; EmptyAuthor is
 * the shared all-default placeholder.
 */
package com.ixdenor.feedx.base.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class Author(
    @SerializedName("uid")
    val id: Long = 0L,

    @SerializedName("name")
    val name: String = "",

    @SerializedName("avatar_url")
    val avatarUrl: String = "",
) : Serializable {
    companion object {
        val EmptyAuthor = Author()
    }
}
