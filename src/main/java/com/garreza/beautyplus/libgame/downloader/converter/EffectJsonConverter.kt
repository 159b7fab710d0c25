/*
 * Wraps a supplied Gson to convert effect model config between JSON and objects.
 */
package com.garreza.beautyplus.libgame.downloader.converter

import com.google.gson.Gson

/**
 * 特效模型配置使用的 json 转换器
 */
class EffectJsonConverter(private val gson: Gson) {
    fun <T> convertJsonToObj(json: String, cls: Class<T>): T? = gson.fromJson(json, cls)

    fun convertObjToJson(obj: Any?): String = gson.toJson(obj)
}
