/*
 * Handles taps on one middle item. If the item has btnInfo, it opens that info's deeplink through
 * the page's mainPageAction and reports its project name. If not, it falls back to the default
 * item at the same index.
 */
package com.lemon.faceu.mainpage.view

import android.view.View
import com.lemon.faceu.mainpage.manager.HomePageTracker
import com.lemon.faceu.mainpage.manager.MainPageStore
import com.lm.components.utils.ClickUtils

internal class ItemClickListener(private val item: MPPagerItem, private val index: Int, private val view: MainPageView) : View.OnClickListener {

    override fun onClick(v: View) {
        // Quick repeated taps are dropped before anything is opened or reported.
        if (ClickUtils.isFastClick()) {
            return
        }
        val info = item.btnInfo
        info?.let {
            if (info.deeplink.isNotEmpty()) {
                view.mainPageAction?.openDeeplink(info.deeplink, info.project_name)
            }
            HomePageTracker.reportClick(HomePageTracker.getPositionName(index), info.project_name)
            return
        }
        // Without btnInfo, both the action and the report title come from the default item at this
        // index.
        view.notifyItemAction(index)
        HomePageTracker.reportClick(HomePageTracker.getPositionName(index), MainPageStore.getDefaultItems()[index].title)

    }

}
