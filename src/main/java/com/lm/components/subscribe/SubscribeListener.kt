package com.lm.components.subscribe

import org.json.JSONObject

interface SubscribeListener {
    /**
     * @param type 0 ：查询用户会员状态，1：查询会员列表
     *             2 : 取消订阅 3: 订阅下单(自动续费的业务)  5: 查询订单状态，其他: -1
     * @param data 返回结果中的data字段
     */
    fun onSuccess(type: Int, data: JSONObject?)

    /**
     * errorMsg is looked up from the response ret, which is -1 when the response is absent.
     */
    fun onError(type: Int, data: JSONObject?, errorMsg: String)
}
