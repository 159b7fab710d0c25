package com.ixdenor.draft.data.extension

import com.ixdenor.draft.data.template.timeline.Track

/**
 * 轨道的时长
 */
var Track.duration: Long
    get() = extensionBundle.getLong("duration", 0L)
    set(value) = extensionBundle.putLong("duration", value)
