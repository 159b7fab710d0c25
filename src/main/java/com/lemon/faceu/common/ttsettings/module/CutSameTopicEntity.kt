/*
 * Maps template ids to share topics from settings, falling back to a default topic.
 */
package com.lemon.faceu.common.ttsettings.module

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

@SettingsEntity(key = "beauty_video_cut_douyin_share_config")
@Keep
class CutSameTopicEntity {
    @JSONField(name = "default_topic")
    var defaultTopic = "ulike"

    @JSONField(name = "items")
    var topicItems: List<TopicItem>? = null

    /**
     * Returns the first matching item's topic. If items is null or nothing matches, it returns
     * defaultTopic.
     */
    fun findTopic(templateId: String): String {
        topicItems?.forEach {
            if (templateId == it.templateId) {
                return it.topic
            }
        }
        return defaultTopic
    }
}
