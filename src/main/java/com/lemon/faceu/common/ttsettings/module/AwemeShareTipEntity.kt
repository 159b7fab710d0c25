package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

/** Effects whose results are suggested for sharing to Douyin, each with its topic and window. */
@SettingsEntity(key = "aweme_share_tip")
@Keep
class AwemeShareTipEntity {
    var data: List<AwemeShareEffectInfo>? = null

    override fun toString(): String = "AwemeShareTipEntity(data=$data)"

    @Keep
    class AwemeShareEffectInfo {
        var effectId: Long = 0
        var topic: String? = null
        /** How many times the tip may show for this effect. */
        var display_times: Int = 0
        /** The window the tip may show in, in epoch seconds. */
        var beginTime: Long = 0
        var endTime: Long = 0

        override fun toString(): String =
            "AwemeShareEffectInfo(effectId=$effectId, topic=$topic, display_times=$display_times, beginTime=$beginTime, endTime=$endTime)"
    }
}
