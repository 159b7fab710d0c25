package com.lm.components.network.ttnet.request.stream.callback

import com.bytedance.retrofit2.aa
import com.bytedance.retrofit2.c.g

/**
 * 网络请求回调接口
 * 定义网络请求成功或失败后的回调方法
 */
interface ResponseCallback {
    /**
     * 请求成功回调
     * @param response 服务器返回的响应对象
     */
    fun onResponse(response: aa<g>)
    
    /**
     * 请求失败回调
     * @param e 请求过程中发生的异常
     */
    fun onFailure(e: Exception)
}
