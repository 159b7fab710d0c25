/*
 * Persists the latest VIP info and price list JSON through SharedPrefsHelper and replays them into
 * UserVipProvider during init. VIP info sits under the bare prefix key rather than a per-user key,
 * and init first moves any value left under a per-user key into it.
 */
package com.lm.components.subscribe.dao

import android.content.Context
import android.text.TextUtils
import com.lm.components.subscribe.provider.UserVipProvider
import com.lm.components.subscribe.support.SubscribeLog
import org.json.JSONObject

/**
 * 该类负责Vip相关信息的持久化和读取。
 */
class VipLocalStore(val context: Context, val userVipProvider: UserVipProvider) {
    private val TAG = "DaoHelper"
    private val USER_VIP_KEY_PREFIX = "user_vip_"
    private val LIST_PRICE_KEY = "list_price_info"

    fun init(userId: String) {
        // Migration runs only for ids longer than one character after trimming that still have an
        // entry under prefix plus id, for example user_vip_42.
        if (userId.trim().length > 1 && SharedPrefsHelper.from(context).contains(USER_VIP_KEY_PREFIX + userId)) {
            val oldInfo = SharedPrefsHelper.from(context).getString(USER_VIP_KEY_PREFIX + userId, "")
            SharedPrefsHelper.from(context).delete(USER_VIP_KEY_PREFIX + userId)
            // The bare prefix is the key read just below and written by saveUserVipInfo.
            SharedPrefsHelper.from(context).write(USER_VIP_KEY_PREFIX, oldInfo)
            SubscribeLog.i(TAG, "transfer old user data: $oldInfo")
        }
        val lastVipInfo = SharedPrefsHelper.from(context).getString(USER_VIP_KEY_PREFIX, "")
        if (!TextUtils.isEmpty(lastVipInfo)) {
            // Stored text that is not valid JSON makes the JSONObject constructor throw
            // JSONException out of init.
            userVipProvider.updateUserVipInfo(JSONObject(lastVipInfo))
        }
        val lastPriceInfo = SharedPrefsHelper.from(context).getString(LIST_PRICE_KEY, "")
        if (!TextUtils.isEmpty(lastPriceInfo)) {
            userVipProvider.updatePriceList(JSONObject(lastPriceInfo))
        }
        SubscribeLog.i(TAG, "userId is $userId")
    }

    fun saveUserVipInfo(userId: String, data: JSONObject) {
        SubscribeLog.i(TAG, "update user vip info")
        // An empty userId is only logged; the data is still saved under the shared key.
        if (TextUtils.isEmpty(userId)) {
            SubscribeLog.i(TAG, "update user vip info but found userId is empty")
        }
        SharedPrefsHelper.from(context).write(USER_VIP_KEY_PREFIX, data.toString())
    }

    fun savePriceList(data: JSONObject) {
        SubscribeLog.i(TAG, "update vip price list")
        SharedPrefsHelper.from(context).write(LIST_PRICE_KEY, data.toString())
    }
}
