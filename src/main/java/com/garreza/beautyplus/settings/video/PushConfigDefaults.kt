package com.garreza.beautyplus.settings.video

import com.bytedance.news.common.settings.api.annotation.a_2

/** The push config used until the server has sent one. */
class PushConfigDefaults : a_2 {
    override fun ra(): Any = PushConfig()
}
