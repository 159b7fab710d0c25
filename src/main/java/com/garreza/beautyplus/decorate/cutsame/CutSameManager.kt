/*
 * Tracks whether the cut-same guide tip should show, and reads cut-same ids and guide text from
 * the TT settings. The had-shown flag is read from PreferenceStore once, on the object's first
 * use. CutSameView later writes that preference and clears shouldShowTip after showing. Each
 * lookup fetches CutSameConfig anew and translates the client type through toServerType. It falls
 * back to 0 or null when the config or a match is missing.
 */
package com.garreza.beautyplus.decorate.cutsame

import com.lemon.faceu.common.storage.PreferenceStore
import com.lemon.faceu.common.ttsettings.TtSettingsManager

/**
 * 剪同款Tip的请求显示和显示状态管理
 */
object CutSameManager {
    fun setTipRequested(requested: Boolean) {
        tipRequested = requested
    }

    /**
     * 是否请求显示引导
     */
    private var tipRequested: Boolean = false

    /**
     * 当前用户是否已经显示过剪同款的引导提示
     */
    private var userHadShownTip = false

    fun isTipRequested() = tipRequested

    /**
     * 判断是否应该显示剪同款Tip
     *
     */
    private var shouldShowTip = false

    init {
        userHadShownTip =
            PreferenceStore.getInstance().getInt("USER_HAD_SHOWED_CUT_SAME_TIP", 0) == 1
        // tipRequested still holds its initial false here, so shouldShowTip always starts false
        // and only setShouldShowTip turns it on.
        shouldShowTip = tipRequested && !userHadShownTip
    }

    fun isShouldShowTip() = shouldShowTip

    fun setShouldShowTip(showTip: Boolean) {
        shouldShowTip = showTip
    }

    /**
     * 分类id
     * CutSame Category表示TT设置中服务器判例的剪同款分类，1对应于ss设置中客户端的同款分类
     * 2对应于客户端的组合
     * 3对应于客户端的topic
     * @param type 表示客户端剪同款分类
     * @return 分类id
     */
    fun getCategoryId(type: Int): Long {
        val conf =
            TtSettingsManager.getInstance().getSettings(CutSameConfig::class.java)
        val serverCatefory = toServerType(type)
        if (conf != null) {
            conf.feed_list?.let {
                for (item in it) {
                    if (item.type == serverCatefory) {
                        // Returns the first match in feed_list: client type 3 maps to server type
                        // 2 and yields the category_id of the first entry whose type is 2.
                        return item.category_id
                    }
                }
            }
        }
        return 0
    }

    /**
     * resourceId
     */
    fun getTemplateId(resourceId: Long, type: Int): Long {
        val conf =
            TtSettingsManager.getInstance().getSettings(CutSameConfig::class.java)
        val serverCategory = toServerType(type)
        if (conf != null) {
            conf.looks_list?.let {
                for (item in it) {
                    if (item.resource_id == resourceId) {
                        // Both resource and type must match: resourceId 42 with client type 2
                        // (server 0) matches an entry with resource_id 42 whose type list holds 0.
                        if (item.type?.contains(serverCategory) == true) {
                            return item.template_id
                        }
                    }
                }
            }
        }
        return 0
    }

    /**
     * 获取剪同款引导文字
     */
    fun getGuideTitle(): String? {
        val conf =
            TtSettingsManager.getInstance().getSettings(CutSameConfig::class.java)
        // Turns each backslash-n pair in the configured title into a real newline; returns null if
        // the config, guide or title is missing.
        return conf?.guide?.title?.replace("\\n", "\n")
    }

    /**
     * 是否存在TT配置
     */
    fun hasConfig(): Boolean {
        return TtSettingsManager.getInstance().getSettings(CutSameConfig::class.java) != null
    }

    private fun toServerType(type: Int): Int {
        // Client types 2, 3 and 0 map to server types 0, 2 and 3; any other value, including 1 and
        // negatives, maps to 1.
        return when (type) {
            2 -> 0 // 组合
            3 -> 2 // topic
            0 -> 3 // 原片
            else -> 1 // 同款
        }
    }
}
