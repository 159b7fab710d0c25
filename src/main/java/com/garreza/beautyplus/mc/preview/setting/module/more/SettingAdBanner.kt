/*
 * Shows one ad banner on the photo-setting screen and reports how long it stays up. createView
 * finds or inflates the banner container, fills it from the AdItem, makes it visible, starts a
 * timer and reports "show". bind removes the container and logs "show_over" with the seconds
 * shown, while setup logs the same without touching any views. currentAd, startTimeMillis and
 * adType are shared by all three: createView sets them and bind or setup clears currentAd, so each
 * shown ad logs at most one "show_over".
 */
package com.garreza.beautyplus.mc.preview.setting.module.more

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.garreza.beautyplus.R
import com.garreza.beautyplus.datareport.transport.ReportManager
import com.garreza.beautyplus.libadbanner.AdEvents
import com.garreza.beautyplus.libadbanner.AdImage
import com.garreza.beautyplus.libadbanner.AdItem
import com.garreza.beautyplus.libadbanner.AdTextStyle
import com.garreza.beautyplus.libadbanner.AdViewHolder
import com.garreza.beautyplus.libadbanner.BannerAdHelper
import com.garreza.beautyplus.libadbanner.ProgressButton
import com.garreza.beautyplus.mc.preview.setting.module.more.SettingAdKeys.SETTING_AD_EVENT_KEY
import com.garreza.beautyplus.mc.preview.setting.module.more.SettingAdKeys.SETTING_AD_LOG_KEY
import com.garreza.beautyplus.subscribe.ui.dialog.VipAdDialog
import com.lemon.ltcommon.reflect.ActivityStack
import com.lm.components.imageload.AppImageLoader
import com.lm.components.utils.StringUtils2
import com.ss.android.common.applog.AppLog

class SettingAdBanner : BannerAdHelper.AdBannerView {

    private val sourceTag = "photo_setting"
    /**
     * Ad being timed; non-null from createView until setup runs or bind finds and removes the
     * container.
     */
    private var currentAd: AdItem? = null
    /**
     * Taken from SystemClock.elapsedRealtime, so durations ignore wall-clock changes and include
     * deep sleep.
     */
    private var startTimeMillis: Long = 0
    private var adType = "image"

    override fun createView(parent: ViewGroup, adItem: AdItem, anchorView: View?): AdViewHolder? {
        val inflater = LayoutInflater.from(parent.context)
        //add adViewGroup if empty
        var adViewGroup = parent.findViewById<View>(R.id.ad_banner_view_id)
        // Reusing a container with this id stops repeated calls from stacking banners; a new one
        // starts GONE and is shown only once it has been filled.
        if (adViewGroup == null) {
            adViewGroup = inflater.inflate(R.layout.gallery_ad_layout, parent, false)
            adViewGroup.setId(R.id.ad_banner_view_id)
            adViewGroup.setVisibility(View.GONE)
            parent.addView(adViewGroup)
        }

        //title
        val tv_title = adViewGroup.findViewById<TextView>(R.id.ad_title)
        if (tv_title != null) {
            tv_title.text = adItem.title
        }

        //desc
        val tv_desc = adViewGroup.findViewById<TextView>(R.id.ad_description)
        if (tv_desc != null) {
            tv_desc.text = adItem.source
        }

        //download button
        val btnDownload = adViewGroup.findViewById<ProgressButton>(R.id.ad_progress_button)
        if (btnDownload != null) {
            if (TextUtils.isEmpty(adItem.buttonText)) {
                btnDownload.visibility = View.GONE
            } else {
                var text = adItem.buttonText
                // Labels are capped at five characters, so "Download now" becomes "Downl".
                if (text != null && text.length > 5) {
                    text = text.substring(0, 5)
                }
                btnDownload.text = text
                btnDownload.visibility = View.VISIBLE
            }
        }

        //cancel button
        val btnCancel = adViewGroup.findViewById<Button>(R.id.ad_cancel)
        // A non-zero showType gives the user a cancel button; zero hides it.
        if (adItem.showType != 0) {
            btnCancel?.visibility = View.VISIBLE
            btnCancel?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Cancel goes through bind, which removes the banner and logs its "show_over"
                    // duration before the cancel event is reported.
                    bind(parent, anchorView)
                    ReportManager.report(
                        SETTING_AD_EVENT_KEY,
                        AdEvents.createEventParams("cancel", adItem.id, sourceTag)
                    )
                    if (VipAdDialog.shouldRecommend()) {
                        // When topActivity yields no activity, the click ends here, after the
                        // cancel has already been reported.
                        val activity: Activity =
                            ActivityStack.topActivity().get() as Activity? ?: return
                        VipAdDialog.showIfNeeded(activity)
                    }
                }
            })
        } else {
            btnCancel?.visibility = View.GONE
        }

        //adstyle
        val adStyle: AdTextStyle? = adItem.adStyle
        if (adStyle != null) {
            val tv_adStyle: TextView? = adViewGroup.findViewById(R.id.ad_label)
            if (tv_adStyle != null) {
                tv_adStyle.text = adStyle.text
            }
        }

        //image
        val imageView: ImageView? = adViewGroup.findViewById(R.id.ad_thumbnail)
        val images: List<AdImage>? = adItem.images
        // Only the first image is loaded, and only when its url is non-empty and the layout has a
        // thumbnail view.
        if (images != null && images.isNotEmpty()) {
            val url = images[0].url
            if (imageView != null) {
                val w: Int = imageView.width
                if (!TextUtils.isEmpty(url)) {
                    AppImageLoader.loader.load(imageView, url!!)
                }
            }
        }
        val image_click_area = adViewGroup.findViewById<View>(R.id.ad_thumbnail_click)
        val topMargin = StringUtils2.dp2px(parent.context, 6f)
        // Requires the container's layout params to be MarginLayoutParams; the 6 dp top margin is
        // written into them directly.
        var layoutParams = adViewGroup.layoutParams as MarginLayoutParams
        layoutParams.topMargin = topMargin
        adViewGroup.setVisibility(View.VISIBLE)
        //记录广告上报
        setup(parent.context)
        // setup, called just above, has already logged and cleared any ad still being timed, so
        // the previous ad's duration ends where this one's begins.
        currentAd = adItem
        startTimeMillis = SystemClock.elapsedRealtime()
        adType = if (BannerAdHelper.isVideo(adItem)) "video" else "image"

        // Each showing is counted twice: a "show" event to ReportManager under
        // SETTING_AD_EVENT_KEY and one to AppLog under SETTING_AD_LOG_KEY carrying the ad type and
        // logExtra.
        ReportManager.report(
            SETTING_AD_EVENT_KEY,
            AdEvents.createEventParams("show", adItem.id, sourceTag)
        )
        AppLog.onEvent(parent.context, "umeng", SETTING_AD_LOG_KEY,
            "show", adItem.id, 0, AdEvents.createEventJson(adType, adItem.logExtra))

        return AdViewHolder(adViewGroup as ViewGroup?, image_click_area, tv_title, tv_desc, btnDownload)
    }

    /**
     * A second call finds no container and does nothing beyond resetting the anchor's top margin
     * to 0.
     */
    override fun bind(parent: ViewGroup, anchorView: View?) {
        if (anchorView != null) {
            //reset margin top
            val topMargin = StringUtils2.dp2px(parent.context, 0f)
            val layoutParams = anchorView.layoutParams as MarginLayoutParams
            layoutParams.topMargin = topMargin
        }
        //release adViewGroup
        val adViewGroup = parent.findViewById<View>(R.id.ad_banner_view_id)
        if (adViewGroup != null) {
            parent.removeView(adViewGroup)
            val ad = currentAd
            // currentAd is cleared before logging so a later setup cannot report this ad again.
            currentAd = null
            if (ad != null) {
                //上报广告展示的总时长
                val stay = (SystemClock.elapsedRealtime() - startTimeMillis) / 1000
                val json = AdEvents.createEventJson(adType, ad.logExtra)
                json.put("duration", stay)
                AppLog.onEvent(parent.context, "umeng", SETTING_AD_LOG_KEY,
                    "show_over", ad.id, 0, json)
            }
        }
    }

    /**
     * Logs "show_over" for any ad still being timed and clears it without removing views;
     * createView calls it before starting a new ad.
     */
    override fun setup(context: Context) {
        //上报广告展示的总时长
        val ad = currentAd
        if (ad != null) {
            val stay = (SystemClock.elapsedRealtime() - startTimeMillis) / 1000
            val json = AdEvents.createEventJson(adType, ad.logExtra)
            json.put("duration", stay)
            AppLog.onEvent(context, "umeng", SETTING_AD_LOG_KEY,
                "show_over", ad.id, 0, json)
        }
        currentAd = null
    }




}
