/*
 * Holds the home page config in memory. parseJson saves the raw string and replaces pageData with
 * Gson's result, setPageData replaces it directly, and getFirstBgImage reads the first
 * background's image. A fixed array of four default items is available separately.
 */
package com.lemon.faceu.mainpage.manager

import com.google.gson.Gson
import com.lemon.faceu.mainpage.R
import com.lemon.faceu.mainpage.model.MainPageItem

object MainPageStore {

    private var pageData: MainPageData? = null
    var jsonString: String = "{}"
    private val defaultItems = arrayOf(
        MainPageItem(R.drawable.home_img_hot_q, "ulike://main/looks?label_id=1000052", "热门风格"),
        MainPageItem(R.drawable.home_img_filter_q, "ulike://main/filter", "质感滤镜"),
        MainPageItem(R.drawable.home_img_pose_q, "ulike://main/pose", "百变姿势"),
        MainPageItem(R.drawable.home_img_beauty_q, "ulike://editor", "人像精修")
    )

    fun setPageData(pageData: MainPageData?) {
        this.pageData = pageData
    }

    fun getPageData(): MainPageData? {
        return pageData
    }

    fun parseJson(jsonString: String) {
        // Saved before parsing, so the string is kept even when parsing fails; on failure pageData
        // keeps its previous value.
        this.jsonString = jsonString
        try {
            pageData = Gson().fromJson(jsonString, MainPageData::class.java)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    fun getDefaultItems(): Array<MainPageItem> {
        // Returns the same array each time, so a caller's change is seen by later calls.
        return defaultItems
    }

    fun getFirstBgImage(): String? {
        return try {
            // An empty bg list throws here, and the throw is caught and turned into null.
            pageData?.bg?.get(0)?.image
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }
}
