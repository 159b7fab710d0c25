/*
 * Mutable record of one draft project, converted by ProjectSnapshotSerializer.
 */
package com.ixdenor.draft.data.snapshot

import kotlinx.serialization.Serializable

/**
 * 草稿项目快照
 */
@Serializable(with = ProjectSnapshotSerializer::class)
data class ProjectSnapshot(
    var id: String = "",
    var name: String = "",
    var version: Int = 0,
    var createTime: Long = 0,
    var updateTime: Long = 0,
    var duration: Long = 0,
    var cover: String = "",
    var width: Int = 0,
    var height: Int = 0,
    var size: Int = 0,
    var segmentCount: Int = 0,
    var type: String = "EDIT"
) {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it.
     */
    var ratio: String = ""
}
