package com.ixdenor.feedx.main.banner.page

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.ixdenor.feedx.EventTracker
import com.ixdenor.feedx.FeedContextHolder
import com.ixdenor.feedx.R
import com.ixdenor.feedx.main.bean.Banner

/**
 * One banner page: the banner's image; a tap reports it and opens its link (openUrl, else webUrl).
 * reportName is the list's page name, reported as where the tap came from.
 */
class BannerPageItem(private val reportName: String) : (Context, Banner) -> View {
    override fun invoke(context: Context, banner: Banner): View {
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        FeedContextHolder.feedContext.getImageLoader().load(context, banner.imageUrl, R.drawable.placeholder, image)
        image.setOnClickListener {
            val url = if (banner.openUrl.isNotEmpty()) banner.openUrl else banner.webUrl
            EventTracker.onEvent(
                "operation_banner",
                mapOf("project" to banner.reportName, "url" to url, "action" to "click", "enter_from" to reportName)
            )
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
            }
        }
        return image
    }
}
