/*
 * Coordinates ad banners for one placement: a caller supplies a ClickRefer, an AdBannerView
 * renderer and a placement string, and createBanner returns a BannerAdSession tied to this helper.
 * The helper doubles as the click listener for every view of an AdViewHolder, tagging each with
 * its AdItem, and as the HTTP scene listener that logs finished responses. Placement strings map
 * to log tags through getTag, while the companion object keeps endpoint strings, link keys and an
 * ad list shared by every instance. isVideo classifies an ad by whether it carries video tracking
 * data.
 */
package com.garreza.beautyplus.libadbanner

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.lemon.faceu.common.http.HttpScene
import com.lemon.faceu.sdk.utils.FuLog

import org.json.JSONException
import org.json.JSONObject

class BannerAdHelper : View.OnClickListener, HttpScene.SceneListener {
    interface ClickRefer {
        fun getReferName(view: View): String
    }

    /**
     * Maps an ad, possibly null, to the holder of the views that will show it.
     */
    interface BannerViewFactory {
        fun convert(adItem: AdItem?): AdViewHolder
    }

    /**
     * Rendering contract: setup prepares with a context, createView builds a holder for one
     * AdItem, and bind attaches a view to a parent; the two JSON-declaring methods surface
     * JSONException as a checked exception to Java callers.
     */
    interface AdBannerView {
        @Throws(JSONException::class)
        fun setup(context: Context)

        @Throws(JSONException::class)
        fun createView(parent: ViewGroup, data: AdItem, bindAfterCreate: View?): AdViewHolder?

        fun bind(parent: ViewGroup, viewHolder: View?)
    }

    private val clickRefer: ClickRefer
    private val adBannerView: AdBannerView
    private val adFrom: String
    private val emptyRunnable: Runnable = Runnable { }

    /**
     * Fields are assigned once here and never change afterwards; adFrom alone decides what getTag
     * returns.
     */
    constructor(mIClickRefer: ClickRefer, mADBannerView: AdBannerView, adFrom: String) {
        clickRefer = mIClickRefer
        adBannerView = mADBannerView
        this.adFrom = adFrom
    }

    /**
     * Each call yields a separate session, but every session shares this same helper.
     */
    fun createBanner(context: Context, converter: (AdItem) -> AdViewHolder): BannerAdSession {
        return BannerAdSession(this)
    }

    /**
     * A null holder is ignored; each non-null view gets this helper as its listener and the ad as
     * its tag, so one listener receives all clicks and the clicked ad travels with the view. Any
     * earlier tag on those views is overwritten, and a null adItem leaves the tag null.
     */
    private fun bindClickListeners(viewHolder: AdViewHolder?, adItem: AdItem?) {
        if (viewHolder == null) {
            return
        }
        if (viewHolder.layout != null) {
            viewHolder.layout.setOnClickListener(this)
            viewHolder.layout.tag = adItem
        }
        if (viewHolder.thumbnail != null) {
            viewHolder.thumbnail.setOnClickListener(this)
            viewHolder.thumbnail.tag = adItem
        }
        if (viewHolder.title != null) {
            viewHolder.title.setOnClickListener(this)
            viewHolder.title.tag = adItem
        }
        if (viewHolder.description != null) {
            viewHolder.description.setOnClickListener(this)
            viewHolder.description.tag = adItem
        }
        if (viewHolder.button != null) {
            viewHolder.button.setOnClickListener(this)
            viewHolder.button.tag = adItem
        }
    }

    private fun rebind() {

    }

    fun createView(parent: ViewGroup, adItem: AdItem, view: View?): AdViewHolder? {
        return null
    }

    override fun onSceneSuccess(scene: HttpScene?, json: JSONObject?) {

    }

    @Throws(JSONException::class)
    private fun parseAds(json: JSONObject): List<AdItem>? {
        return arrayListOf<AdItem>()
    }

    /**
     * Logs the raw response under TAG, whose value is set in the companion init block.
     */
    override fun onSceneFinish(scene: HttpScene?, json: JSONObject?) {
        FuLog.e(TAG, "message:$json")

    }

    override fun onClick(v: View) {

    }

    /**
     * Example: "photo_setting" gives "setting_ad"; any placement outside the three listed falls to
     * the else branch and gets an empty string.
     */
    fun getTag(): String {
        return when (adFrom) {
            "photo_album" -> "album_catalog_ad"
            "photo_setting" -> "setting_ad"
            "photo" -> "detail_ad"
            else -> ""
        }
    }

    /**
     * Keeps a fixed reference to the helper that created it, so a live session keeps that helper
     * and its listeners reachable.
     */
    class BannerAdSession {
        private val helper: BannerAdHelper

        constructor(mGalleryBannerAdHelper: BannerAdHelper) {
            helper = mGalleryBannerAdHelper
        }

        fun cancel() {

        }

        fun setup(context: Context) {

        }

        fun release(context: Context) {

        }

        fun bind(parent: ViewGroup, view: View?) {

        }

        fun resume() {

        }
    }

    /**
     * Members here are static and shared by all helpers; the property initializers and the init
     * block run in textual order on first use of the class.
     */
    companion object {
        private var URL = "https://ads.example/api/ad/v1/banner/"
        private var baseUrl = "https://ads.example"
        private var apiPath = "/api/ad/v1/banner/"
        /**
         * Static, so any stored ad list is shared across every helper and session in the process.
         */
        private var adItems: List<AdItem>? = null
        private var TAG = "FuSplashAdHelper"
        private const val byteDanceWebViewKey = "is_byteDance_webView"
        private const val bundleExtraKey = "BUNDLE_EXTRA"
        private const val titleKey = "key_title"
        private const val appScheme = "ulike"
        private const val sslocalScheme = "sslocal"
        private const val backUrlKey = "__back_url__"
        /**
         * Its scheme is the same "ulike" held in appScheme, and the two must change together.
         */
        private var albumBackUrl: String = "ulike://albumOpenUrlAppBack?status=success"

        init {
            TAG = "FuSplashAdHelper"
            URL = baseUrl + apiPath
        }

        fun isSplashAd(adItem: AdItem?): Boolean {
            return false
        }

        fun isBannerAd(adItem: AdItem?): Boolean {
            return false
        }

        fun isFeedAd(adItem: AdItem?): Boolean {
            return false
        }

        /** A video ad carries its video's tracking model. */
        @JvmStatic
        fun isVideo(adItem: AdItem?): Boolean {
            // The safe call also makes a null adItem return false.
            return adItem?.trackingInfo != null
        }
    }
}
