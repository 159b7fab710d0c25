/*
 * Extensions that read flags and values from an Effect's sdkExtra and extra JSON, its tags and its
 * types. Each JSON reader catches parse failures and returns a fallback: false, -1 or an empty
 * list.
 */
package com.garreza.beautyplus.libgame.util

import android.text.TextUtils

import com.garreza.beautyplus.libgame.api.model.OutputEffectData
import com.ss.android.ugc.effectmanager.effect.model.Effect

import org.json.JSONObject

fun Effect.isPureGameMode(): Boolean {
    if (TextUtils.isEmpty(sdkExtra)) {
        return false
    }
    return try {
        val extraObj = JSONObject(sdkExtra)
        extraObj.optBoolean("scoreEnable")
    } catch (e: Exception) {
        false
    }
}

/**
 * Scales duration by 1000, e.g. 2.5 gives 2500; a missing key yields NaN from optDouble, which
 * toInt turns into 0.
 */
fun Effect.requestDuration(): Int {
    if (TextUtils.isEmpty(sdkExtra)) {
        return -1
    }
    return try {
        val extraObj = JSONObject(sdkExtra)
        (extraObj.optDouble("duration") * 1000).toInt()
    } catch (e: Exception) {
        -1
    }
}

/**
 * Takes the text after the first colon of the first tag containing "challenge:", e.g.
 * "challenge:42" yields "42", but "x:challenge:42" yields "challenge".
 */
fun Effect.challengeId(): String? {
    if (tags.isNullOrEmpty()) {
        return null
    }
    return this.tags.firstOrNull {
        it.contains("challenge:")
    }?.split(":")?.let {
        if (it.size > 1) it[1] else null
    }
}

fun Effect.sponsorData(): List<Pair<String, String>> {
    if (extra.isNullOrEmpty()) {
        return emptyList()
    }
    val sponsorList = mutableListOf<Pair<String, String>>()
    try {
        val jsonObject = JSONObject(extra)
        val sponsorIdArr = jsonObject.optString("sponsor_id").split(",")
        val sponsorNameArr = jsonObject.optString("sponsor_name").split(",")
        // Pairs ids with names by position, e.g. ids "a,b" and names "x" give (a,x) and (b,""); a
        // missing sponsor_id yields one pair of empty strings.
        sponsorIdArr.forEachIndexed { index, sponsorId ->
            sponsorList.add(Pair(sponsorId, if (sponsorNameArr.size > index) sponsorNameArr[index] else ""))
        }
    } catch (e: Exception) {
        return emptyList()
    }
    return sponsorList
}

fun Effect.toOutputData(): OutputEffectData {
    return OutputEffectData(
        this.name,
        this.effectId,
        this.id,
        this.unzipPath
    )
}

fun Effect.isMakeupEffect(): Boolean {
    if (types.isNullOrEmpty()) {
        return false
    }
    return types.contains("TYPE_MAKE_UP")
}

fun Effect.isUsingFrontCamera(): Boolean {
    if (tags.isNullOrEmpty()) {
        return true
    }
    return !tags.contains("camera_back")
}
