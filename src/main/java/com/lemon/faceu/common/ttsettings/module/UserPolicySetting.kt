/*
 * Holds the service_url and privacy_policy strings, both empty until settings fill them.
 */
package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

@Keep
@SettingsEntity(key = "beauty_me_op_user_agent")
class UserPolicySetting {
    var service_url: String = ""
    var privacy_policy: String = ""
}
