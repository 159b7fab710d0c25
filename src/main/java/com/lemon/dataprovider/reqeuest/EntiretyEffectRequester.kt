/*
 * Fetches effect channel data for four fixed panels through the effect manager and merges it into
 * one EffectResp for a listener. start checks each panel for updates and then fetches its channel.
 * Every check failure or fetch result ends in fetchEffectChannelFinish, which counts finished and
 * successful panels under a lock. When all panels have finished, an RxJava chain on the io
 * scheduler turns the collected responses into an EffectResp and passes it to the listener. The
 * "default" and "filter2" panels each become one category with labels, and other panels become one
 * category per category response, with every effect read into a ResourceBean from its extra JSON.
 */
package com.lemon.dataprovider.reqeuest

import android.util.Log

import com.alibaba.fastjson.JSON
import com.lemon.faceu.plugin.effect.manager.EffectManagerHolder
import com.lm.components.utils.StringUtils2
import com.ss.android.ugc.effectmanager.common.task.ExceptionResult
import com.ss.android.ugc.effectmanager.effect.listener.ICheckChannelListener
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectChannelListener
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

import org.json.JSONException
import org.json.JSONObject

/**
 * The counters, the collected responses and the listener live on the instance and are shared by
 * every panel callback that start registers.
 */
class EntiretyEffectRequester {
    companion object {
        const val TAG = "EntiretyEffectRequester"
    }

    /**
     * Receives the merged result. subscribe is called without observeOn, so this is invoked on an
     * io scheduler thread.
     */
    interface IFetchEntiretyEffect {

        fun fetEffectRespFinish(effectResp: EffectResp)
    }

    /**
     * Counts panels that finished, with or without data. Reaching panelList.size triggers the
     * merge.
     */
    private val finishRequestCount = AtomicInteger(0)
    /**
     * Counts only finishes that carried a non-null response. A gap between the two counters marks
     * the result as missing data.
     */
    private val successRequestCount = AtomicInteger(0)

    /**
     * Holds the subscription of the merge chain. It is assigned only when the last panel finishes.
     */
    private var disposable: Disposable? = null

    /**
     * The size of this list is the number of finish calls needed before merging, which is 4 as
     * filled in init.
     */
    private val panelList = arrayListOf<String>()
    /**
     * Filled in order of arrival, not panel order, so index 0 is whichever panel first finished
     * with data.
     */
    private val responseList = arrayListOf<EffectChannelResponse>()
    private var fetchEntiretyEffectListener: IFetchEntiretyEffect? = null
    init {
        panelList.add("default")
        panelList.add("beauty")
        panelList.add("filter2")
        panelList.add("makeup")
    }

    /**
     * The listener is stored before any request is issued, so callbacks that arrive early still
     * find it.
     */
    fun start(listener: IFetchEntiretyEffect) {
        fetchEntiretyEffectListener = listener
        for (panel in panelList) {
            EffectManagerHolder.instance.getEffectManager().checkChannelUpdate(panel, object : ICheckChannelListener {
                override fun checkChannelSuccess(update: Boolean) {
                    Log.i(TAG, "check effect list update, panel:$panel, needUpdate:$update")
                    // Passes the negated update flag as the third argument. The result reaches
                    // fetchEffectChannelFinish through FetchEffectListener.
                    EffectManagerHolder.instance.getEffectManager().fetchEffectChannel(panel, FetchEffectListener(panel), !update)
                }

                override fun checkChannelFailed(exceptionResult: ExceptionResult?) {
                    // In this case the panel is counted as finished without data, and it is not
                    // fetched.
                    if ("EffectManager has not be inited!!!" == exceptionResult?.msg) {
                        fetchEffectChannelFinish(null)
                        Log.i(TAG, "check update failed for not inited")
                        return
                    }
                    Log.i(TAG, "check update failed:$panel")
                    // Any other check failure still fetches the panel, passing true as the third
                    // argument.
                    EffectManagerHolder.instance.getEffectManager().fetchEffectChannel(panel, FetchEffectListener(panel), true)
                    Log.i(TAG, "fetch effect panel failed, panel:$panel")
                }

            })
        }
    }

    /**
     * Callbacks can arrive on different threads. The lock keeps the counter, the list add and the
     * completion check together, so exactly one call sees count equal to the panel count. Example:
     * four panels where two fetches fail gives finish 4, success 2 and two responses in the list.
     */
    @Synchronized
    fun fetchEffectChannelFinish(response: EffectChannelResponse?) {
        val count = finishRequestCount.incrementAndGet()
        if (response != null) {
            responseList.add(response)
            successRequestCount.incrementAndGet()
        }
        // once every panel has answered, build the response off the calling thread
        if (count == panelList.size) {
            // Observable.just hands over this same list instance, and getEffectResp runs on an io
            // thread.
            disposable = Observable.just(responseList)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map { responseList ->
                        return@map getEffectResp(responseList)
                    }
                    .subscribe { effectResp ->
                        fetchEntiretyEffectListener?.fetEffectRespFinish(effectResp)
                    }
        }
    }

    /**
     * Marks missing data when any panel finished without a response, and returns a bean with only
     * that flag when nothing arrived. Otherwise it sets the url prefix and the categories. An
     * exception leaves the bean partly filled instead of failing.
     */
    private fun getEffectResp(responseList: ArrayList<EffectChannelResponse>) : EffectResp {
        val respBean = EffectResp()
        val isMissData = finishRequestCount.get() != successRequestCount.get()
        Log.i(TAG, "is miss data:$isMissData")
        respBean.setIsMisData(isMissData)

        if (responseList.isEmpty()) {
            return respBean
        }

        try {
            respBean.config_version = 0
            val firstResponse = responseList[0]
            val urlPrefixList = firstResponse.urlPrefix
            // Takes the first prefix of the first arrived response. An empty prefix list throws,
            // which the catch below logs, leaving category unset.
            respBean.url_prefix = urlPrefixList[0]
            urlPrefix = respBean.url_prefix
            respBean.category = getCategoryBeanList(responseList)
        } catch (e: Exception) {
            Log.i(TAG, "get effect resp failed, error msg:${e.message}")
        }
        return respBean
    }

    private var urlPrefix  = ""

    /**
     * Example: responses from "default", "beauty" and "filter2" give a "looks" category, one
     * category per beauty category key, and a "filter" category, in arrival order.
     */
    private fun getCategoryBeanList(responseList: ArrayList<EffectChannelResponse>) : List<EffectResp.CategoryBean> {
        val categoryList = arrayListOf<EffectResp.CategoryBean>()
        for (response in responseList) {
            val panel = response.panel
            // Each of these two panels becomes a single category whose labels come from its
            // category responses.
            if (panel == "default" || panel == "filter2") {
                val categoryBean = EffectResp.CategoryBean()
                // This id is overwritten in both branches below, becoming "looks" for default and
                // "filter" for filter2.
                categoryBean.category_id = panel
                if (panel == "default") {
                    categoryBean.category_id = "looks"
                    categoryBean.label = getLabelBeanList(response)
                    categoryBean.default_label = getDefaultLabelId(response)
                }else if (panel == "filter2") {
                    categoryBean.category_id = "filter"
                    categoryBean.label = getLabelBeanList(response)
                    categoryBean.default_label = getDefaultLabelId(response)
                }

                // Resources span every category of the panel, each tagged with its category's
                // label id.
                categoryBean.resource = getResourceBeanList(response)
                val responseCategoryList = response.categoryResponseList
                if (!responseCategoryList.isNullOrEmpty()) {
                    val effectCategoryResponse = responseCategoryList[0]
                    // Only the first category's extra supplies the default effect for the whole
                    // panel.
                    categoryBean.default_effect = getDefaultEffectId(effectCategoryResponse)
                }
                categoryList.add(categoryBean)
            } else {
                //beauty makeup，按照分类拆开放
                val responseCategoryList = response.categoryResponseList
                // Resources here carry no label id, and each category's brand info and default
                // effect come from its own extra.
                for (categoryResponse in responseCategoryList) {
                    val categoryBean = EffectResp.CategoryBean()
                    categoryBean.category_id = categoryResponse.key
                    categoryBean.brand_info = getBrandInfo(categoryResponse)
                    categoryBean.resource = getResourceBeanList(categoryResponse)
                    categoryBean.default_effect = getDefaultEffectId(categoryResponse)
                    categoryList.add(categoryBean)
                }
            }
        }
        return categoryList
    }

    /**
     * Returns 0 when default_effect is absent or the extra is not valid JSON.
     */
    private fun getDefaultEffectId(effectCategoryResponse: EffectCategoryResponse) : Long {
        try {
            val extraJson = JSONObject(effectCategoryResponse.extra)
            return extraJson.optLong("default_effect", 0)
        } catch (jsonException: JSONException) {
            Log.i(TAG, "get default effect id failed:${jsonException.message}")
        }
        return 0
    }

    /**
     * Requires all three brand keys to be present and non-empty, and returns "" otherwise. A
     * missing key makes getString throw, which also yields "". On success the result is the three
     * keys serialized by fastjson.
     */
    private fun getBrandInfo(categoryResponse: EffectCategoryResponse): String {
        try {
            val extraJson = JSONObject(categoryResponse.extra)
            val brand = hashMapOf<String, String>()
            brand["brand_cat_tips"] = extraJson.getString("brand_cat_tips")
            if (brand["brand_cat_tips"].isNullOrEmpty()) {
                return ""
            }
            brand["brand_cat_tips_icon"] = extraJson.getString("brand_cat_tips_icon")
            if (brand["brand_cat_tips_icon"].isNullOrEmpty()) {
                return ""
            }
            brand["brand_cat_icon"] = extraJson.getString("brand_cat_icon")
            if (brand["brand_cat_icon"].isNullOrEmpty()) {
                return ""
            }
            return JSON.toJSONString(brand)
        } catch (jsonException: JSONException) {
            Log.i(TAG, "get brand info failed:${jsonException.message}")
            return ""
        }
    }

    /**
     * Makes one label per category response, with its id resolved through getLabelId and its
     * report name taken from the extra.
     */
    private fun getLabelBeanList(channelResponse: EffectChannelResponse) = arrayListOf<EffectResp.CategoryBean.LabelBean>().apply {
        val labelResponseList = channelResponse.categoryResponseList
        for (labelResponse in labelResponseList) {
            val label = EffectResp.CategoryBean.LabelBean()
            label.label_id = getLabelId(labelResponse.extra, labelResponse.id.toLong())
            label.display_name = labelResponse.name
            label.report_name = getReportName(labelResponse.extra)
            add(label)
        }
    }

    /**
     * Returns "" for an empty or unparsable extra, and also when report_name is absent, because
     * optString defaults to "".
     */
    fun getReportName(extra : String) : String {
            if (StringUtils2.isEmpty(extra)) {
                return ""
            }
            try {
                val labelIdJson = JSONObject(extra)
                return labelIdJson.optString("report_name")
            } catch (t: JSONException) {
                Log.e(TAG, "get report name error:" + t.message)
            }
            return ""
        }

    /**
     * Prefers a non-zero label_id from the extra and otherwise falls back to the given id.
     * Example: extra {"label_id":7} with id 12 gives 7, while {"label_id":0} or an empty extra
     * gives 12.
     */
    fun getLabelId(extra: String, id: Long): Long {
        if (StringUtils2.isEmpty(extra)) {
            return id
        }
        try {
            val labelIdJson = JSONObject(extra)
            val labelId = labelIdJson.optLong("label_id", 0)
            if (labelId != 0L) {
                return labelId
            }
        } catch (t: JSONException) {
            Log.e(TAG, "get label id failed:${t.message}")
        }
        return id
    }

    /**
     * The label id depends only on the category, yet it is recomputed for each effect in that
     * category.
     */
    private fun getResourceBeanList(channelResponse: EffectChannelResponse) = arrayListOf<EffectResp.CategoryBean.ResourceBean>().apply {
        val labelResponseList = channelResponse.categoryResponseList
        for (labelResponse in labelResponseList) {
            val effectList = labelResponse.totalEffects
            for (effect in effectList) {
                val labelId = getLabelId(labelResponse.extra, labelResponse.id.toLong())
                add(getResourceBean(effect, labelId))
            }
        }
    }

    /**
     * If several categories are flagged default, the last one wins. The result is 0 when none is
     * flagged.
     */
    private fun getDefaultLabelId(channelResponse: EffectChannelResponse): Long {
        var defaultLabelId = 0L
        val categoryList = channelResponse.categoryResponseList
        for (category in categoryList) {
            if (category.isDefault) {
                defaultLabelId = getLabelId(category.extra, category.id.toLong())
            }
        }
        return defaultLabelId
    }

    /**
     * -1 marks "no label", which makes getResourceBean leave label_id unset.
     */
    private fun getResourceBeanList(categoryResponse: EffectCategoryResponse) = arrayListOf<EffectResp.CategoryBean.ResourceBean>().apply {
        val effectList = categoryResponse.totalEffects
        for (effect in effectList) {
            add(getResourceBean(effect, -1))
        }
    }

    /**
     * Fills plain fields from the Effect first. The extra JSON then adds icons, flags and lock
     * info, and params is always computed after the try.
     */
    private fun getResourceBean(effect: Effect, labelId: Long) =  EffectResp.CategoryBean.ResourceBean().apply {
        if (labelId != -1L) {
            this.label_id = labelId
        }
        resource_id = effect.resourceId.toLong()
        effect_id = effect.effectId
        md5 = effect.fileUrl.uri
        icon_non_full_screen = effect.iconUrl.urlList.firstOrNull() ?: ""
        display_name = effect.name
        remark_name = effect.name
        node_type = effect.effectType
        feature_pack = effect.fileUrl.urlList.firstOrNull() ?: ""
        publish_time = effect.publishTime
        tips = effect.hint

        try {
            val extraJson = JSONObject(effect.extra)
            // getInt throws when detail_type is missing, which skips every later field in this
            // block, while params is still set below.
            detail_type = extraJson.getInt("detail_type")
            icon_selected_non_full_screen = extraJson.optString("icon_selected")
            icon_full_screen = extraJson.optString("icon_full_screen")
            icon_selected_full_screen = extraJson.optString("icon_selected_full_screen")
            is_auto_download = extraJson.optBoolean("auto_download", false)
            is_none = extraJson.optBoolean("is_none", false)
            report_name = extraJson.optString("report_name")
            lock = getLockInfo(extraJson)
            tipsDuration = extraJson.optLong("tips_duration", 0L)
        } catch (jsonException: JSONException) {
            Log.i(TAG, "get resource bean failed, error:${jsonException.message}")
        }
        params = getParams(effect)
    }

    /**
     * Always emits all nine keys, using false, 0 or "" for absent values, serialized by fastjson.
     */
    private fun getLockInfo(extraJson: JSONObject): String {
        val lockInfo = hashMapOf<String, Any>()
        lockInfo["is_locked"] = extraJson.optBoolean("is_locked",false)
        lockInfo["type"] = extraJson.optInt("type", 0)
        lockInfo["popup_icon"] = extraJson.optString("popup_icon")
        lockInfo["popup_content"] = extraJson.optString("popup_content")
        lockInfo["popup_button_wording"] = extraJson.optString("popup_button_wording")
        lockInfo["third_share_title"] = extraJson.optString("third_share_title")
        lockInfo["third_share_subtitle"] = extraJson.optString("third_share_subtitle")
        lockInfo["third_share_icon"] = extraJson.optString("third_share_icon")
        lockInfo["third_share_link"] = extraJson.optString("third_share_link")
        return JSON.toJSONString(lockInfo)
    }

    /**
     * Merges the "settings" object from sdkExtra with business and brand fields from extra into
     * one JSON string. Any JSONException yields "".
     */
    private fun getParams(effect: Effect) : String {
        //get params from extra
        try {
            if (effect.extra?.isEmpty() == true) {
                return ""
            }
            val extraJson = JSONObject(effect.extra)
            val businessSticker = extraJson.optInt("businessSticker", 0)
            val businessDeeplink = extraJson.optString("businessDeeplink")
            val businessResourcesPath = extraJson.optString("businessResourcesPath")
            val applinks = extraJson.optString("applinks")

            var paramsJson: JSONObject
            // A non-empty sdkExtra must contain a "settings" object, otherwise JSONException makes
            // the method return "".
            paramsJson = if (effect.sdkExtra.isEmpty()) {
                JSONObject()
            } else {
                JSONObject(effect.sdkExtra).getJSONObject("settings")
            }
            paramsJson.put("businessSticker", businessSticker)
            paramsJson.put("businessDeeplink", businessDeeplink)
            paramsJson.put("businessResourcesPath", businessResourcesPath)
            paramsJson.put("applinks", applinks)

            // Each flag equal to 1 is moved out of the settings into this string. Example:
            // disableExtDistortionMouth=1 and disableExt4Term=1 give
            // "disableExtDistortionMouth!;disableExt4Term", with no separator after the last one.
            var disableConfig = ""
            if (paramsJson.optInt("disableExtDistortion", 0) == 1) {
                disableConfig += "disableExtDistortion!;"
                paramsJson.remove("disableExtDistortion")
            }
            if (paramsJson.optInt("disableExtDistortionMouth", 0) == 1) {
                disableConfig += "disableExtDistortionMouth!;"
                paramsJson.remove("disableExtDistortionMouth")
            }
            if (paramsJson.optInt("disableExtDistortionNose", 0) == 1) {
                disableConfig += "disableExtDistortionNose!;"
                paramsJson.remove("disableExtDistortionNose")
            }
            if (paramsJson.optInt("disableExtDistortionFace", 0) == 1) {
                disableConfig += "disableExtDistortionFace!;"
                paramsJson.remove("disableExtDistortionFace")
            }
            if (paramsJson.optInt("disableExtDistortionEye", 0) == 1) {
                disableConfig += "disableExtDistortionEye!;"
                paramsJson.remove("disableExtDistortionEye")
            }
            if (paramsJson.optInt("disableExt4Term", 0) == 1) {
                disableConfig += "disableExt4Term"
                paramsJson.remove("disableExt4Term")
            }
            paramsJson.put("disable_config", disableConfig)

            val  brand_applink = extraJson.optString("brand_applink")
            val brand_deeplink = extraJson.optString("brand_deeplink")
            val brand_label = extraJson.optString("brand_label")
            val brand_logo = extraJson.optString("brand_logo")
            paramsJson.put("brand_applink", brand_applink)
            paramsJson.put("brand_deeplink", brand_deeplink)
            paramsJson.put("brand_label", brand_label)
            paramsJson.put("brand_logo", brand_logo)
            paramsJson.put("disable_features", extraJson.optString("disable_features"))
            paramsJson.put("nonsupport_scene", extraJson.optString("nonsupport_scene"))
            paramsJson.put("watermark_disabled", extraJson.optBoolean("watermark_disabled"))
            // Requirements are joined with commas by convertListToString.
            paramsJson.put("model_requirement", convertListToString(effect.requirements))
            return paramsJson.toString()
        } catch (t: JSONException) {
            Log.e(TAG, "get params error:${t.message}")
        }
        return ""
    }
    /**
     * Example: ["a","b","c"] gives "a,b,c", and a null or empty list gives "".
     */
    private fun convertListToString(strings: List<String>?): String {
        return if (strings == null || strings.isEmpty()) {
            ""
        } else {
            val result = StringBuilder()
            var i = 0
            while (i < strings.size) {
                result.append(strings[i])
                if (i != strings.size - 1) {
                    result.append((","))
                }
                i++
            }
            result.toString()
        }
    }

    /**
     * Calls fetchEffectChannelFinish once per fetch outcome, which lets the finish count reach the
     * panel count. A success carrying a null response is counted like a failure.
     */
    inner class FetchEffectListener(val panel : String) : IFetchEffectChannelListener {
        override fun onSuccess(response: EffectChannelResponse?) {

            fetchEffectChannelFinish(response)
            Log.i(TAG, "fetch effect panel success, panel:$panel")
        }

        override fun onFail(e: ExceptionResult?) {
            fetchEffectChannelFinish(null)
            Log.i(TAG, "fetch effect panel failed, panel:$panel, error:${e?.msg}")
        }
    }
}
