/*
 * Converts an effect-platform channel response into the app's PostureResp model, with one category
 * bean per category response and one resource bean per effect in that category's total effects.
 * Category ids and report names are read from each item's JSON extra string. They fall back to the
 * numeric id or an empty string when the extra is empty, cannot be parsed, or lacks the key.
 */
package com.garreza.beautyplus.posture.request

import android.util.Log
import com.garreza.beautyplus.posture.PostureResp
import com.lemon.faceu.sdk.utils.FuLog
import com.lm.components.utils.StringUtils2
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse
import org.json.JSONException
import org.json.JSONObject

object PostureRespTransfer {
    const val TAG = "PostureRespTransfer"

    fun toPostureResp(effectChannelResponse: EffectChannelResponse): PostureResp {
        val postureResp = PostureResp()
        // Fixed values, -1 for the checked id and 0 for the config version, that are never read
        // from the response.
        postureResp.checked_id = -1L
        postureResp.config_version = 0
        postureResp.category_list = buildCategoryList(effectChannelResponse)

        return postureResp
    }

    /**
     * Output order follows the response's category order.
     */
    private fun buildCategoryList(response: EffectChannelResponse): List<PostureResp.CategoryListBean> {
        val categoryList = ArrayList<PostureResp.CategoryListBean>()

        // CategoryList
        for (categoryResponse in response.categoryResponseList) {
            val categoryList1 = PostureResp.CategoryListBean()
            categoryList1.category_id = getLabelId(categoryResponse.extra, categoryResponse.id.toLong())
            categoryList1.display_name = categoryResponse.name
            categoryList1.remark_name = getReportName(categoryResponse.extra)
            categoryList1.resource_list = buildResourceList(categoryResponse)

            categoryList.add(categoryList1)
        }

        return categoryList
    }

    /**
     * Example: extra {"label_id":42} with id 7 gives 42; an extra of {} or one with label_id 0
     * gives 7, because 0 is the optLong default and is treated as absent.
     */
    private fun getLabelId(extra: String, id: Long): Long {
        if(StringUtils2.isEmpty(extra)) return id
        try {
            val jsonObject = JSONObject(extra)
            val labelId = jsonObject.optLong("label_id", 0)
            if(labelId != 0L) return labelId
        } catch (ex: JSONException) {
            Log.e("EntiretyEffectRequester", "get label id failed:" + ex.message)
        }
        return id
    }

    /**
     * An empty or null extra, malformed JSON, or a missing report_name key all give an empty
     * string.
     */
    private fun getReportName(extra: String?): String {
        if(StringUtils2.isEmpty(extra)) return ""
        try {
            val jsonObject = JSONObject(extra)
            return jsonObject.optString("report_name", "")
        } catch (ex: JSONException) {
            FuLog.e(TAG, "get report name error:${ex.message}")
        }
        return ""
    }

    private fun buildResourceList(response: EffectCategoryResponse): List<PostureResp.CategoryListBean.ResourceListBean> {
        val resourceList = ArrayList<PostureResp.CategoryListBean.ResourceListBean>()

        try {
            for (effect in response.totalEffects) {
                val resource = PostureResp.CategoryListBean.ResourceListBean()
                // Only the first URL of each list is kept, and an empty list becomes an empty
                // string.
                resource.feature_pack = effect.fileUrl.urlList.firstOrNull() ?: ""
                resource.icon = effect.iconUrl.urlList.firstOrNull() ?: ""
                // The selected icon and the version are set to constants here, not read from the
                // effect.
                resource.icon_selected = ""
                resource.publishTime = effect.publishTime
                resource.version = 0
                // A null extra becomes an empty string, which getReportName maps to an empty name.
                resource.remark_name = getReportName(effect.extra ?: "")
                resource.resource_id = effect.resourceId.toLong()
                resource.extras = effect.sdkExtra

                resourceList.add(resource)
            }
        } catch (e: JSONException) {
        }

        return resourceList
    }
}
