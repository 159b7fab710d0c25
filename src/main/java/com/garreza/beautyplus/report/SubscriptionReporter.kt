/*
 * Builds and sends the subscription_screen_shot event, whose way, looks, filter and status
 * parameters describe the entry point and the active effects. reportCurrentActivity chooses an
 * entry-point code from the foreground activity and the shared source field. report hands that
 * code to ReportManager, and buildReportParams reads SubscribeDialogState to turn the code into
 * the parameter map. Set source before reporting from MainActivity or GalleryActivity.
 */
package com.garreza.beautyplus.report

import com.garreza.beautyplus.albumimport.GalleryActivity
import com.garreza.beautyplus.datareport.transport.ReportManager
import com.garreza.beautyplus.mainpage.MainActivity
import com.garreza.beautyplus.subscribe.ui.dialog.SubscribeDialogState
import com.lemon.faceu.common.core.ForegroundTracker

object SubscriptionReporter {
    const val FROM_CAMERA = 0
    const val FROM_PORTRAIT = 1
    const val FROM_ALBUM = 2
    const val FROM_VIDEO_ALBUM = 3
    const val FROM_OTHERS = 4

    /**
     * Entry-point code used when MainActivity or GalleryActivity is in front; it starts as
     * FROM_CAMERA and keeps its last value until it is reassigned.
     */
    var source = 0

    /**
     * A null foreground activity, or any other activity, falls to the else branch, so the event is
     * sent as FROM_OTHERS and ends up with way set to others.
     */
    fun reportCurrentActivity() {
        val foregroundActivity = ForegroundTracker.getInstance().getCurrentActivity()
        when (foregroundActivity) {
            is MainActivity -> {
                report(source)
            }
            is GalleryActivity -> {
                report(source)
            }
            else -> {
                report(FROM_OTHERS)
            }
        }
    }

    fun report(from: Int) {
        ReportManager.report("subscription_screen_shot", buildReportParams(from))
    }

    fun buildReportParams(from: Int): Map<String, String> {
        val map = HashMap<String, String>()
        var way = ""
        var looks = ""
        var filter = ""
        // Starts true. Portrait and video album keep it as it is. Camera and album keep it only
        // when reshape is used; otherwise they take the result of the effect check.
        var subStatus = true
        // Looks takes precedence over filter. The remark name set here stays in the map unless way
        // ends up empty.
        if (SubscribeDialogState.getLooksEffect() != null) {
            way += ",album_looks"
            looks = SubscribeDialogState.getLooksEffect()?.remarkName ?: ""
        } else if (SubscribeDialogState.getFilterEffect() != null) {
            way += ",album_filter"
            filter = SubscribeDialogState.getFilterEffect()?.remarkName ?: ""
        }

        // Every known code replaces way, so the comma-prefixed value set above survives only for
        // an unknown code.
        when (from) {
            FROM_CAMERA -> {
                val isSubscriptionEffect: Boolean
                if (SubscribeDialogState.getLooksEffect() != null) {
                    way = "take_looks"
                    isSubscriptionEffect = SubscribeDialogState.isSubscriptionEffect(4)
                } else if (SubscribeDialogState.getFilterEffect() != null) {
                    way = "take_filter"
                    isSubscriptionEffect = SubscribeDialogState.isSubscriptionEffect(5)
                } else {
                    isSubscriptionEffect = false
                }
                // Example: camera with a looks effect and reshape used gives way
                // take_looks,reshape and status subscription, whatever isSubscriptionEffect(4)
                // returns.
                if (SubscribeDialogState.isReshapeUsed()) {
                    way += ",reshape"
                } else {
                    subStatus = isSubscriptionEffect
                }
            }
            FROM_PORTRAIT -> {
                way = "portrait"
            }
            FROM_ALBUM -> {
                val isSubscriptionEffect: Boolean
                if (SubscribeDialogState.getLooksEffect() != null) {
                    way = "album_looks"
                    isSubscriptionEffect = SubscribeDialogState.isSubscriptionEffect(4)
                } else if (SubscribeDialogState.getFilterEffect() != null) {
                    way = "album_filter"
                    isSubscriptionEffect = SubscribeDialogState.isSubscriptionEffect(5)
                } else {
                    isSubscriptionEffect = false
                }

                if (SubscribeDialogState.isReshapeUsed()) {
                    way += ",reshape"
                } else {
                    subStatus = isSubscriptionEffect
                }
            }
            // Video album never changes subStatus, so it always reports subscription. For example,
            // a filter with reshape gives video_album,album_filter,reshape.
            FROM_VIDEO_ALBUM -> {
                way = "video_album"
                if (SubscribeDialogState.getLooksEffect() != null) {
                    way += ",album_looks"
                } else if (SubscribeDialogState.getFilterEffect() != null) {
                    way += ",album_filter"
                }

                if (SubscribeDialogState.isReshapeUsed()) {
                    way += ",reshape"
                }
            }
            FROM_OTHERS -> {
                way = ""
                subStatus = false
            }
            else -> {
                subStatus = false
            }
        }

        // An empty way is reported as "others" without effect details
        if (way == "") {
            way = "others"
            looks = ""
            filter = ""
            subStatus = false
        }

        // The map always carries all four keys, with empty strings for looks or filter when they
        // are not set.
        map["way"] = way
        map["looks"] = looks
        map["filter"] = filter
        map["status"] = if (subStatus) {
            "subscription"
        } else {
            "no_subscription"
        }
        return map
    }
}
