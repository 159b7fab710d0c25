package com.ixdenor.feedx

import com.ixdenor.feedx.util.ViewUtils
import com.ixdenor.infrastructure.base.AppResources
import com.ixdenor.infrastructure.base.ModuleCommon

/**
 * Reading any non-const member runs this whole initializer once. That scales every dimension and
 * builds storage from ModuleCommon.getApplication(), so screen scaling and the application must be
 * ready first. Const members are inlined and do not trigger it.
 */
object FeedConfig {
    const val TAG = "FEED-TAG"
    const val columnCount = 2

    /**
     * Each value is scaled once, at initialization, and is not recomputed afterwards.
     */
    val dimen15a = ViewUtils.scaleIntToScreen(15)
    val dimen28 = ViewUtils.scaleIntToScreen(28)
    val dimen60a = ViewUtils.scaleIntToScreen(60)
    val dimen50 = ViewUtils.scaleIntToScreen(50)
    val dimen70a = ViewUtils.scaleIntToScreen(70)
    val dimen20a = ViewUtils.scaleIntToScreen(20)
    val dimen60b = ViewUtils.scaleIntToScreen(60)
    val dimen0a = ViewUtils.scaleIntToScreen(0)
    val dimen20b = ViewUtils.scaleIntToScreen(20)
    val dimen20c = ViewUtils.scaleIntToScreen(20)
    val dimen0b = ViewUtils.scaleIntToScreen(0)
    val dimen20d = ViewUtils.scaleIntToScreen(20)
    val dimen0c = ViewUtils.scaleIntToScreen(0)
    val dimen20e = ViewUtils.scaleIntToScreen(20)

    val dimen100a = ViewUtils.scaleIntToScreen(100)
    val dimen110 = ViewUtils.scaleIntToScreen(110)
    val dimen36a = ViewUtils.scaleIntToScreen(36)
    val dimen0d = ViewUtils.scaleIntToScreen(0)
    val dimen70b = ViewUtils.scaleIntToScreen(70)
    val dimen15b = ViewUtils.scaleIntToScreen(15)
    val dimen0e = ViewUtils.scaleIntToScreen(0)
    val dimen50b = ViewUtils.scaleIntToScreen(50)
    val dimen24 = ViewUtils.scaleIntToScreen(24)
    val dimen12a = ViewUtils.scaleIntToScreen(12)

    val dimen100b = ViewUtils.scaleIntToScreen(100)
    val dimen36b = ViewUtils.scaleIntToScreen(36)
    val dimen0f = ViewUtils.scaleIntToScreen(0)
    val dimen70c = ViewUtils.scaleIntToScreen(70)
    val dimen15c = ViewUtils.scaleIntToScreen(15)
    val dimen0g = ViewUtils.scaleIntToScreen(0)
    val dimen120 = ViewUtils.scaleIntToScreen(120)
    val dimen36c = ViewUtils.scaleIntToScreen(36)
    val dimen0h = ViewUtils.scaleIntToScreen(0)
    val dimen70d = ViewUtils.scaleIntToScreen(70)
    val dimen15d = ViewUtils.scaleIntToScreen(15)
    val dimen0i = ViewUtils.scaleIntToScreen(0)
    val dimen20f = ViewUtils.scaleIntToScreen(20)
    val dimen10a = ViewUtils.scaleIntToScreen(10)
    val dimen20g = ViewUtils.scaleIntToScreen(20)
    val dimen0j = ViewUtils.scaleIntToScreen(0)
    val dimen14 = ViewUtils.scaleIntToScreen(14)
    val dimen20h = ViewUtils.scaleIntToScreen(20)
    val dimen20i = ViewUtils.scaleIntToScreen(20)
    val dimen20j = ViewUtils.scaleIntToScreen(20)
    val dimen25 = ViewUtils.scaleIntToScreen(25)
    val dimen15e = ViewUtils.scaleIntToScreen(15)
    val dimen5 = ViewUtils.scaleIntToScreen(5)
    val dimen18a = ViewUtils.scaleIntToScreen(18)
    val dimen20k = ViewUtils.scaleIntToScreen(20)
    val dimen10b = ViewUtils.scaleIntToScreen(10)
    val dimen20l = ViewUtils.scaleIntToScreen(20)
    val dimen0k = ViewUtils.scaleIntToScreen(0)
    val dimen12b = ViewUtils.scaleIntToScreen(12)
    val dimen20m = ViewUtils.scaleIntToScreen(20)
    val dimen20n = ViewUtils.scaleIntToScreen(20)
    val dimen20o = ViewUtils.scaleIntToScreen(20)
    val dimen0l = ViewUtils.scaleIntToScreen(0)
    val dimen12c = ViewUtils.scaleIntToScreen(12)
    /**
     * 18.5 goes through the float variant because the Int variant cannot take a fractional input.
     */
    val dimen18_5 = ViewUtils.scaleFloatToScreen(18.5f)
    val dimen18b = ViewUtils.scaleIntToScreen(18)
    val dimen6 = ViewUtils.scaleIntToScreen(6)


    //cache目录名，根据ItemProvider提供的Key
    val cacheDirName: String
        get() = FeedContextHolder.feedContext.getItemProvider().getCacheKey()

    /**
     * Default argument of FeedContext.getSaveFileName.
     */
    const val defaultSaveFileName = "0"
    const val zeroInt = 0
    const val invalidId = -1
    const val defaultCount = 15L

    const val maxCacheSize = 100000;
    const val initialTimestamp = 0L
    const val emptyString = ""
    const val initialPage = 0
    const val KEY_REPORT_NAME = "PARAMS_KEY_REPORT_NAME"
    const val KEY_REPORT_ID = "PARAMS_KEY_REPORT_ID"
    const val KEY_MULTI_FEED_IS_PREVIEW = "PARAMS_KEY_MULTI_FEED_IS_PREVIEW"
    const val KEY_SEARCH_KEYWORD = "PARAMS_KEY_SEARCH_KEYWORD"
    const val KEY_IS_FROM_DEEPLINK = "PARAMS_KEY_IS_FROM_DEEPLINK"

    const val loadTimeoutSeconds = 30L
    const val retryDelaySeconds = 10L
    const val staleAfterSeconds = 30L
    const val idleTimeoutSeconds = 20L
    const val reportAppId = 10040L
    const val apiVersion = 2020

    const val RESULT_KEY_LIST_TYPE_SIGN = "RESULT_KEY_LIST_TYPE_SIGN"
    const val RESULT_KEY_LIST_ID = "RESULT_KEY_LIST_ID"
    const val RESULT_CURRENT_TEMPLATE_ID = "RESULT_CURRENT_TEMPLATE_ID"

    const val kvFeedName = "kv_feed"
    const val SHOWED_SCROLL_TIPS_KEY = "is_showed_scroll_tips"
    const val HISTORY_WORDS_KEY = "Feed_KEY_HISTORY_WORDS"
    const val recommendConfigKey = "recommend.config"
    const val recommendShowKey = "recommend.show"
    /**
     * STORAGE_NAME is declared further down, but as a const it is inlined at compile time, so it
     * already has its value here.
     */
    private val storage : SharedPrefsStore = SharedPrefsStore(
        ModuleCommon.getApplication(),
        STORAGE_NAME
    )
    private const val KEY_IS_SHOW_LIKE_HELPER_TIPS = "key_is_show_like_helper_tips"
    private const val KEY_IS_SHOW_LIKE_WATCH_TIPS = "key_is_show_like_watch_tips"
    private const val KEY_COUNT_WATCH_FEED = "key_count_watch_feed"
    /**
     * Every read and write goes to storage under the key. False is handed to the store as the
     * default.
     */
    var isShowLikeHelperTips: Boolean by prefDelegate(storage,
        KEY_IS_SHOW_LIKE_HELPER_TIPS, false)
    var isShowLikeWatchTips: Boolean by prefDelegate(storage,
        KEY_IS_SHOW_LIKE_WATCH_TIPS, false)
    /**
     * Persisted the same way, with 0 as the default. Each increment is a read followed by a
     * separate write.
     */
    var watchFeedCount: Int by prefDelegate(storage,
        KEY_COUNT_WATCH_FEED, 0)

    private const val STORAGE_NAME = "feed_config";

    const val maxRetryCount: Int = 2

    const val tipDismissDelayMs:Long = 5000
    const val tipShowDelayMs:Long = 2000
    const val tipHideDelayMs:Long = 3000

    /**
     * FollowGuide提示文案
     */

    private val followGuideText = AppResources.getString(R.string.follow_guide)
}
