/*
 * Process-wide store for style text: an in-memory text state string that StyleInputTextView
 * writes, helpers that read the text flag and placeholder from an effect's param, and saved text
 * per style in SharedPreferences. The style id as a decimal string is the preference key.
 */
package com.garreza.beautyplus.mc.preview.panel.module.style.text

import android.content.Context
import android.content.SharedPreferences
import com.lemon.dataprovider.IEffectInfo
import com.lemon.faceu.common.core.FuCore

/**
 * 风格的文字信息
 */
object StyleTextCache {
    /**
     * Held only in memory, so it is "0" again after the process restarts.
     */
    private var textState = "0"

    fun getTextState() = textState

    fun setTextState(state: String) {
        textState = state
    }

    /**
     * 是否是文字风格
     */
    fun isTextEffect(effectInfo: IEffectInfo?): Boolean {
        return effectInfo?.param?.isTextEnable() == true
    }

    /**
     * 获取文字风格的文字内容
     */
    fun getTextParam(effectInfo: IEffectInfo?): String? {
        return effectInfo?.param?.getTextPlaceholder()
    }

    private fun getPreferences(): SharedPreferences {
        val context: Context = FuCore.getCore().getContext()
        // The preferences are fetched again on every read and write.
        return context.getSharedPreferences("style_text", Context.MODE_MULTI_PROCESS)
    }

    fun getSavedText(styleId: Long): String? {
        return getPreferences().let {
            val id = styleId.toString()
            // The contains check makes a missing key return null, so callers can fall back to
            // their default text.
            if (!it.contains(id)) return@let null
            it.getString(id, "")
        }
    }

    fun saveText(styleId: Long, text: String) {
        // apply writes to disk in the background, but a later getSavedText in this process already
        // sees the new value.
        getPreferences().edit().putString(styleId.toString(), text).apply()
    }

}
