package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

/** Texts and image of the sign-in dialog shown to visitors who want to subscribe. */
@SettingsEntity(key = "beautyme_douyin_login_dialog")
@Keep
class BeautymeDouyinLoginDialog {
    var visitor_subscribe: DialogContent? = null

    @Keep
    class DialogContent {
        var top_image_url: String? = null
        var button_wording: String? = null
        var title: String? = null
    }
}
