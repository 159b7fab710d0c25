/*
 * Holds in-memory VIP state, price lists and coupon, each refreshed by parsing org.json data into
 * config classes with fastjson. VipLocalStore.init feeds it saved JSON at startup; all fields are
 * plain vars.
 */
package com.lm.components.subscribe.provider

import com.alibaba.fastjson.JSON
import com.lm.components.subscribe.config.CouponInfo
import com.lm.components.subscribe.config.PriceInfo
import com.lm.components.subscribe.config.UserVipInfo
import com.lm.components.subscribe.support.SubscribeLog
import org.json.JSONObject

/**
 * 用户会员信息
 */
class UserVipProvider {
    val TAG = "UserVipProvider"

    /**
     * Starts as a fresh UserVipInfo, so it is never null; resetUserVipInfo restores that state.
     */
    var userVipInfo: UserVipInfo = UserVipInfo()

    /**
     * Null until the first updatePriceList, then a list that may be empty.
     */
    var priceList: List<PriceInfo>? = null

    var defaultProductId: String = ""

    var defaultUnautoProductId: String = ""

    var unautoPriceList: List<PriceInfo>? = null

    var couponInfo: CouponInfo? = null

    fun updateUserVipInfo(data: JSONObject) {
        SubscribeLog.i(TAG, "update user vip info：$data")
        // The JSON is serialized to text and reparsed, replacing the whole object rather than
        // merging fields.
        userVipInfo = JSON.parseObject(data.toString(), UserVipInfo::class.java)
    }

    fun updateCouponInfo(data: JSONObject) {
        SubscribeLog.i(TAG, "update coupon info：$data")
        couponInfo = JSON.parseObject(data.toString(), CouponInfo::class.java)
    }

    fun updatePriceList(data: JSONObject) {
        val infos = ArrayList<PriceInfo>()
        // A missing key leaves these blank, overwriting any earlier default.
        defaultProductId = data.optString("default_product_id")
        defaultUnautoProductId = data.optString("default_unauto_product_id")
        val array = data.optJSONArray("price_list")
        if (array != null) {
            val count = array.length()
            for (i in 0 until count) {
                // Elements that are not objects are skipped, so the list can be shorter than the
                // array.
                if (array[i] is JSONObject) {
                    val obj = array[i] as JSONObject
                    val info = JSON.parseObject(obj.toString(), PriceInfo::class.java)
                    infos.add(info)
                    SubscribeLog.i(TAG, "update price info，add info $info")
                }
            }
        }
        // Assigned even when price_list is missing, so such an update clears the list to empty.
        this.priceList = infos

        val unautoInfos = ArrayList<PriceInfo>()
        val unautoArray = data.optJSONArray("unauto_price_list")
        if (unautoArray != null) {
            val count = unautoArray.length()
            for (i in 0 until count) {
                if (unautoArray[i] is JSONObject) {
                    val obj = unautoArray[i] as JSONObject
                    val info = JSON.parseObject(obj.toString(), PriceInfo::class.java)
                    unautoInfos.add(info)
                    SubscribeLog.i(TAG, "update an auto price info，add info $info")
                }
            }
        }
        this.unautoPriceList = unautoInfos
    }

    fun resetUserVipInfo() {
        userVipInfo = UserVipInfo()
        SubscribeLog.i(TAG, "reset user vip info")
    }
}
