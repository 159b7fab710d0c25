package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

/** The survey shown to new users: its entry image and the page it opens. */
@SettingsEntity(key = "new_user_survey")
@Keep
class NewUserEntity {
    var new_user_survey_image_url: String? = null
    var new_user_survey_link_url: String? = null

    override fun toString(): String =
        "NewUserEntity(new_user_survey_image_url=$new_user_survey_image_url, new_user_survey_link_url=$new_user_survey_link_url)"
}
