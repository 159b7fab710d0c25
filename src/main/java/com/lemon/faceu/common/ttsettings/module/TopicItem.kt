/*
 * Topic and template id pair from JSON, with topic defaulting to "ulike" and the template id to
 * empty.
 */
package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

@Keep
class TopicItem {
    @JSONField(name = "topic")
    var topic: String = "ulike"
    @JSONField(name = "templateID")
    var templateId: String = ""
}
