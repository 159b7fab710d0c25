/*
 * Holds a user's subscription state: the VIP flag, cancel and first-subscribe flags, start and end
 * times as strings, and ids. Getters expose the state fields, and equals decides whether two
 * snapshots describe the same subscription.
 */
package com.lm.components.subscribe.config

import androidx.annotation.Keep

@Keep
class UserVipInfo {
    // 是否vip会员
    var flag = false
    var is_cancel_subscribe = false
    var start_time = ""
    var end_time = ""
    /**
     * Defaults to true, so a freshly built object counts as a first-time subscriber until this
     * field is set.
     */
    var is_first_subscribe = true
    var uid = ""
    var subscribe_uid = ""
    var authkey = ""
    var subscribe_type = ""

    fun isVipUser(): Boolean {
        return flag
    }

    fun getStartTime(): String {
        return start_time
    }

    fun getEndTime(): String {
        return end_time
    }

    fun isFirstSubscribe(): Boolean {
        return is_first_subscribe
    }

    fun isCancelSubscribe(): Boolean {
        return is_cancel_subscribe
    }

    /**
     * Compares only the state fields and ignores uid and authkey, so two objects that differ only
     * in those two fields are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other != null && other is UserVipInfo) {
            return flag == other.flag
                    && start_time == other.start_time
                    && end_time == other.end_time
                    && is_first_subscribe == other.is_first_subscribe
                    && is_cancel_subscribe == other.is_cancel_subscribe
                    && subscribe_uid == other.subscribe_uid
                    && subscribe_type == other.subscribe_type
        }
        return false
    }
}
