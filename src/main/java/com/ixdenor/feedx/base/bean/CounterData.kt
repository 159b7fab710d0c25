/*
 * Wraps a feed item's like count, which defaults to zero; EmptyCounterData is the shared default
 * instance.
 */
package com.ixdenor.feedx.base.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class CounterData(
    @SerializedName("like")
    val like: Long = 0L
) : Serializable {
    companion object {
        val EmptyCounterData = CounterData()
    }
}
