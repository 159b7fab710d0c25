/*
 * Gathers the feed module's shared settings: screen-scaled dimensions, fixed keys, limits and
 * delays as compile-time constants, and three flags kept in storage. Non-const values are set in
 * declaration order when the object first initializes, so storage exists before the delegated
 * flags that use it. cacheDirName is the one computed property. Each read asks
 * FeedContextHolder.feedContext's item provider for its cache key, so bind must have run first,
 * and a changed key shows up at once.
 */
package com.ixdenor.feedx

import com.ixdenor.feedx.util.scaleIntToScreen
import com.ixdenor.feedx.util.scaleFloatToScreen
import com.ixdenor.infrastructure.base.getString
import com.ixdenor.infrastructure.base.ModuleCommon

/**
 * Reading any non-const member runs this whole initializer once. That scales every dimension and
 * builds storage from ModuleCommon.application, so screen scaling and the application must be
 * ready first. Const members are inlined and do not trigger it.
 */
object FeedConfig {
    const val TAG = "FEED-TAG"
    const val columnCount = 2

    /**
     * Each dimension is its own scaleIntToScreen call, made once at initialization. Fields with
     * the same base, such as dimen20a through dimen20o, come from separate calls with equal
     * arguments, and the letter suffixes tell them apart.
     */
    val dimen15a = scaleIntToScreen(15)
    val dimen28 = scaleIntToScreen(28)
    val dimen60a = scaleIntToScreen(60)
    val dimen50 = scaleIntToScreen(50)
    val dimen70a = scaleIntToScreen(70)
    val dimen20a = scaleIntToScreen(20)
    val dimen60b = scaleIntToScreen(60)
    val dimen0a = scaleIntToScreen(0)
    val dimen20b = scaleIntToScreen(20)
    val dimen20c = scaleIntToScreen(20)
    val dimen0b = scaleIntToScreen(0)
    val dimen20d = scaleIntToScreen(20)
    val dimen0c = scaleIntToScreen(0)
    val dimen20e = scaleIntToScreen(20)

    val dimen100a = scaleIntToScreen(100)
    val dimen110 = scaleIntToScreen(110)
    val dimen36a = scaleIntToScreen(36)
    val dimen0d = scaleIntToScreen(0)
    val dimen70b = scaleIntToScreen(70)
    val dimen15b = scaleIntToScreen(15)
    val dimen0e = scaleIntToScreen(0)
    val dimen50b = scaleIntToScreen(50)
    val dimen24 = scaleIntToScreen(24)
    val dimen12a = scaleIntToScreen(12)

    val dimen100b = scaleIntToScreen(100)
    val dimen36b = scaleIntToScreen(36)
    val dimen0f = scaleIntToScreen(0)
    val dimen70c = scaleIntToScreen(70)
    val dimen15c = scaleIntToScreen(15)
    val dimen0g = scaleIntToScreen(0)
    val dimen120 = scaleIntToScreen(120)
    val dimen36c = scaleIntToScreen(36)
    val dimen0h = scaleIntToScreen(0)
    val dimen70d = scaleIntToScreen(70)
    val dimen15d = scaleIntToScreen(15)
    val dimen0i = scaleIntToScreen(0)
    val dimen20f = scaleIntToScreen(20)
    val dimen10a = scaleIntToScreen(10)
    val dimen20g = scaleIntToScreen(20)
    val dimen0j = scaleIntToScreen(0)
    val dimen14 = scaleIntToScreen(14)
    val dimen20h = scaleIntToScreen(20)
    val dimen20i = scaleIntToScreen(20)
    val dimen20j = scaleIntToScreen(20)
    val dimen25 = scaleIntToScreen(25)
    val dimen15e = scaleIntToScreen(15)
    val dimen5 = scaleIntToScreen(5)
    val dimen18a = scaleIntToScreen(18)
    val dimen20k = scaleIntToScreen(20)
    val dimen10b = scaleIntToScreen(10)
    val dimen20l = scaleIntToScreen(20)
    val dimen0k = scaleIntToScreen(0)
    val dimen12b = scaleIntToScreen(12)
    val dimen20m = scaleIntToScreen(20)
    val dimen20n = scaleIntToScreen(20)
    val dimen20o = scaleIntToScreen(20)
    val dimen0l = scaleIntToScreen(0)
    val dimen12c = scaleIntToScreen(12)
    /**
     * This is the only fractional base, so it uses scaleFloatToScreen instead of the Int variant.
     */
    val dimen18_5 = scaleFloatToScreen(18.5f)
    val dimen18b = scaleIntToScreen(18)
    val dimen6 = scaleIntToScreen(6)


    //cache目录名，根据ItemProvider提供的Key
    val cacheDirName: String
        get() = FeedContextHolder.feedContext.getItemProvider().getCacheKey()

    /**
     * This is a const, so FeedContext.getSaveFileName can use it as a default argument without
     * starting FeedConfig's initializer.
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
     * This must stay above the delegated properties. Object properties initialize top to bottom,
     * and each delegate receives storage when it is built, so moving this lower would hand them
     * null. ModuleCommon.application must already be set.
     */
    private val storage : SharedPrefsStore = SharedPrefsStore(
        ModuleCommon.application,
        STORAGE_NAME
    )
    /**
     * These keys are private to this object, and the values stored under them are reached only
     * through the three delegated properties below.
     */
    private const val KEY_IS_SHOW_LIKE_HELPER_TIPS = "key_is_show_like_helper_tips"
    private const val KEY_IS_SHOW_LIKE_WATCH_TIPS = "key_is_show_like_watch_tips"
    private const val KEY_COUNT_WATCH_FEED = "key_count_watch_feed"
    /**
     * Reads and writes go through storagePrefDelegate with storage, this key and the default shown
     * (false, false and 0). No backing field here holds the value.
     */
    var isShowLikeHelperTips: Boolean by storagePrefDelegate(storage,
        KEY_IS_SHOW_LIKE_HELPER_TIPS, false)
    var isShowLikeWatchTips: Boolean by storagePrefDelegate(storage,
        KEY_IS_SHOW_LIKE_WATCH_TIPS, false)
    var watchFeedCount: Int by storagePrefDelegate(storage,
        KEY_COUNT_WATCH_FEED, 0)

    /**
     * It is declared after storage but still works there, because const values are inlined at
     * compile time rather than set during initialization.
     */
    private const val STORAGE_NAME = "feed_config";

    const val maxRetryCount: Int = 2

    const val tipDismissDelayMs:Long = 5000
    const val tipShowDelayMs:Long = 2000
    const val tipHideDelayMs:Long = 3000

    /**
     * FollowGuide提示文案
     */

    private val followGuideText = getString(R.string.follow_guide)
}
