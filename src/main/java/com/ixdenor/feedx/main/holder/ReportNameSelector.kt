/*
 * Maps a FeedPageListState to its "PARAMS_KEY_REPORT_NAME" param, which is used as each banner
 * page's argument, or to an empty string when the entry is missing. It reads the same key as
 * CategorySelector.
 */
package com.ixdenor.feedx.main.holder

import com.ixdenor.feedx.main.model.FeedPageListState

internal class ReportNameSelector : Function1<FeedPageListState, String> {
    operator override fun invoke(feedPageListState: FeedPageListState): String {
        val paramsKeyReportName =
            feedPageListState.params["PARAMS_KEY_REPORT_NAME"] as String?
        if (paramsKeyReportName == null) {
            return ""
        }

        return paramsKeyReportName
    }

    companion object {
        /**
         * This shared instance is the one BannerItemHolder passes when building each page.
         */
        val INSTANCE = ReportNameSelector()
    }
}
