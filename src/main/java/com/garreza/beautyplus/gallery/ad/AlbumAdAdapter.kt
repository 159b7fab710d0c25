/*
 * Shows one banner ad inside a parent container and logs how long it stays up. createView inflates
 * and fills the ad view, adds it to the parent, and records the item, start time and image or
 * video type. bind removes the view; both bind and setup emit a "show_over" event with the elapsed
 * seconds and then clear the item, so each shown ad is closed at most once. Reports go to both
 * ReportManager and AppLog, tagged by the ad source.
 */
package com.garreza.beautyplus.gallery.ad

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garreza.beautyplus.datareport.transport.ReportManager
import com.garreza.beautyplus.gallery.R
import com.garreza.beautyplus.gallery.ad2.AdVipRecommendEvent
import com.garreza.beautyplus.libadbanner.AdItem
import com.garreza.beautyplus.libadbanner.AdViewHolder
import com.garreza.beautyplus.libadbanner.BannerAdHelper
import com.garreza.beautyplus.libadbanner.ProgressButton
import com.lemon.faceu.sdk.event.EventBus
import com.lm.components.imageload.AppImageLoader
import com.lm.components.utils.StringUtils2
import com.ss.android.common.applog.AppLog

class AlbumAdAdapter(
    private val adFrom: String
) : BannerAdHelper.AdBannerView {

    /**
     * elapsedRealtime at the moment the ad was added; it is the base for the duration sent with
     * show_over.
     */
    private var showStartTime = 0L
    /**
     * Non-null only between createView and the next bind or setup; a show_over event fires only
     * while it is set.
     */
    private var currentAdItem: AdItem? = null
    private var adType = "image"

    override fun createView(
        parent: ViewGroup,
        adItem: AdItem,
        previewView: View?
    ): AdViewHolder? {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.gallery_ad_layout, parent, false)
        view.id = R.id.ad_banner_view_id

        val titleView = view.findViewById<TextView>(R.id.ad_title)
        titleView?.text = adItem.title
        val descriptionView = view.findViewById<TextView>(R.id.ad_description)
        descriptionView?.text = adItem.source
        val buttonView = view.findViewById<ProgressButton>(R.id.ad_progress_button)
        if (buttonView != null) {
            // With no button text, the button is hidden rather than shown blank.
            if (TextUtils.isEmpty(adItem.buttonText)) {
                buttonView.visibility = View.GONE
            } else {
                buttonView.text = adItem.buttonText
            }
        }

        // A non-zero showType enables a cancel button. Tapping it runs bind, which removes this
        // view and logs show_over, then reports the cancel and posts AdVipRecommendEvent.
        if (adItem.showType != 0) {
            val viewAdCancel = view.findViewById<Button>(R.id.ad_cancel)
            viewAdCancel?.visibility = View.VISIBLE
            viewAdCancel?.setOnClickListener {
                bind(parent, previewView)
                ReportManager
                    .report(
                        AlbumAdEvents.ALBUM_ADVERTISEMENT,
                        com.garreza.beautyplus.libadbanner.AdEvents.createEventParams(
                            "cancel",
                            adItem.id,
                            adFrom
                        )
                    )

                EventBus.getInstance().post(AdVipRecommendEvent())
            }
        }

        val adStyle = adItem.adStyle
        if (adStyle != null) {
            val viewAdLable = view.findViewById<TextView>(R.id.ad_label)
            viewAdLable?.text = adStyle.text
        }

        val viewAdThumbnail = view.findViewById<ImageView>(R.id.ad_thumbnail)
        // Only the first image is used; a missing list, an empty list or an empty URL leaves the
        // thumbnail unloaded.
        val imageUrl = adItem.images?.firstOrNull()?.url
        if (viewAdThumbnail != null && !TextUtils.isEmpty(imageUrl)) {
            val imageLoader = AppImageLoader.loader
            imageLoader.load(viewAdThumbnail, imageUrl!!)
        }

        val viewAdThumbnailClick = view.findViewById<View>(R.id.ad_thumbnail_click)
        (view.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM
        parent.addView(view)

        // Recorded after the view is added, so a later bind or setup can compute the duration and
        // log it against this item.
        currentAdItem = adItem
        showStartTime = SystemClock.elapsedRealtime()
        adType = if (BannerAdHelper.isVideo(adItem)) "video" else "image"

        ReportManager
            .report(
                AlbumAdEvents.ALBUM_ADVERTISEMENT,
                com.garreza.beautyplus.libadbanner.AdEvents.createEventParams(
                    "show",
                    adItem.id,
                    adFrom
                )
            )

        AppLog.onEvent(
            parent.context,
            "umeng",
            tag,
            "show",
            adItem.id,
            0,
            com.garreza.beautyplus.libadbanner.AdEvents.createEventJson(
                adType,
                adItem.logExtra
            )
        )

        // The returned holder gives the caller the thumbnail click area, title, description and
        // button views.
        return (AdViewHolder(
            view as ViewGroup,
            viewAdThumbnailClick,
            titleView,
            descriptionView,
            buttonView
        ))
    }

    override fun bind(parent: ViewGroup, previewView: View?) {
        val recyclerView = parent.findViewById<RecyclerView>(R.id.thumb_preview_list_view)
        // Resets the preview's top margin to 0 dp whether or not an ad view is present.
        if (previewView != null) {
            (previewView.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                StringUtils2.dpToPx(parent.context, 0f)
        }
        // unbind
        val view = parent.findViewById<View>(R.id.ad_banner_view_id)
        if (view != null) {
            parent.removeView(view)
            // The item is cleared before logging, so a later setup call does not log the same show
            // twice.
            val item = currentAdItem
            currentAdItem = null
            if (item != null) {
                // Integer division gives whole seconds: an ad shown for 4,900 ms is logged as 4.
                val duration = (SystemClock.elapsedRealtime() - showStartTime) / 1000
                val extra =
                    com.garreza.beautyplus.libadbanner.AdEvents.createEventJson(
                        adType,
                        item.logExtra
                    )
                extra.put("duration", duration)
                AppLog.onEvent(
                    parent.context,
                    "umeng",
                    tag,
                    "show_over",
                    item.id,
                    0,
                    extra
                )
            }
        }
    }

    /**
     * Closes out the current show without removing any view: it logs show_over if an item is
     * recorded, then clears the item either way.
     */
    override fun setup(context: Context) {
        val item = currentAdItem
        if (item != null) {
            val duration = (SystemClock.elapsedRealtime() - showStartTime) / 1000
            val extra = com.garreza.beautyplus.libadbanner.AdEvents.createEventJson(
                adType,
                item.logExtra
            )
            extra.put("duration", duration)
            AppLog.onEvent(
                context,
                "umeng",
                tag,
                "show_over",
                item.id,
                0,
                extra
            )
        }
        currentAdItem = null
    }

    /**
     * Maps the ad source to the log tag; any source other than the two listed yields an empty tag.
     */
    val tag: String
        get() =
            when (adFrom) {
                "photo_album" -> "album_catalog_ad"
                "photo" -> "detail_ad"
                else -> ""
            }
}
