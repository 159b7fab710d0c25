package com.ixdenor.feedx.main.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ixdenor.feedx.base.bean.BaseItem

/**
 * The banner row at the top of a feed list.
 */
@Keep
data class BannerListItem(
    @SerializedName("id")
    override val id: Long = 0L,
    @SerializedName("banners")
    val bannerList: List<Banner> = emptyList(),
    /** Seconds each banner shows before the next. */
    @SerializedName("duration")
    val loopDuration: Float = 3f,
) : BaseItem() {

    fun banners(): List<Banner> = bannerList

    fun duration(): Float = loopDuration

    override fun isIllegal(): Boolean = bannerList.isEmpty()

    companion object {
        val dummy = BannerListItem()
    }
}
