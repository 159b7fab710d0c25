/*
 * Plain mutable data holder for a video ad's playback, tracking and link fields, with no logic of
 * its own.
 */
package com.garreza.beautyplus.libadbanner

/**
 * video ad model
 */
class VideoAdModel {
    var deepLinkUrl: String? = null
    var duration: Long? = null
    /**
     * The numeric fields start at 0 but are nullable, so callers may still assign null.
     */
    var height: Int? = 0
    var maxPlayDuration: Int? = 0
    var minPlayDuration: Int? = 0
    var playOverTrackUrlList: MutableList<String>? = null
    var playTrackUrlList: MutableList<String>? = null
    var schema: String? = null
    var startPosition: Int? = 0
    var trackUrlList: MutableList<String?>? = null
    var type: String? = null
    var videoId: String? = null
    var width: Int? = 0
}
