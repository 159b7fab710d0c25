/*
 * Serializable project description holding the timeline tracks, materials, canvas and config,
 * while non-serialized extras and the inherited bundle travel alongside it in memory. deepCopy
 * duplicates every nested part so an edited copy does not share state with its source, and
 * toProjectInfo condenses the project into a ProjectSnapshot summary.
 */
package com.ixdenor.draft.data.template

import android.os.Bundle
import com.ixdenor.draft.extras.ProjectExtras
import com.ixdenor.draft.data.AppVersion
import com.ixdenor.draft.data.extension.cover
import com.ixdenor.draft.data.snapshot.ProjectSnapshot
import com.ixdenor.draft.data.template.material.Materials
import com.ixdenor.draft.data.template.mutable.MutableConfig
import com.ixdenor.draft.data.template.timeline.Track
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * 工程描述字段实体类
 */
@Serializable
data class Project(
    /**
     * 工程id
     */
    var id: String = "",

    /**
     * 工程版本
     */
    var version: Int = AppVersion.versionCode,

    /** 新版本号 */
    @SerialName("new_version")
    var newVersion: String = "12.0.0",

    /**
     * 工程名称
     */
    var name: String = "",

    /**
     * 工程时长
     */
    var duration: Long = 0L,

    /**
     * 项目创建时间
     */
    @SerialName("create_time")
    var createTime: Long = 0,

    /**
     * 项目最后修改时间
     */
    @SerialName("update_time")
    var updateTime: Long = 0,

    /**
     * 工程配置字段
     */
    var config: Config = Config(),

    /**
     * 工程画布配置字段
     */
    @SerialName("canvas_config")
    var canvasConfig: CanvasConfig = CanvasConfig(),

    /**
     * 工程轨道字段
     */
    var tracks: List<Track> = mutableListOf(),

    /**
     * 工程使用资源目录
     */
    var materials: Materials = Materials(),

    /**
     * 平台参数
     */
    var platform: Platform = Platform(),

    /**
     * 可变配置，可为空
     */
    @SerialName("mutable_config")
    var mutableConfig: MutableConfig? = null
) : BundleHolder() {
    /** 不参与序列化的附加数据 */
    @Transient
    var extras = ProjectExtras()

    /**
     * Builds an independent copy: nested objects are copied, each track goes through duplicate(),
     * and materials and mutableConfig use their own deepCopy.
     */
    fun deepCopy(): Project {
        // A bare data-class copy would share these nested objects and the tracks list with the
        // source, so each one is replaced explicitly.
        return this.copy(
            config = config.copy(),
            canvasConfig = canvasConfig.copy(),
            tracks = tracks.map { track ->
                track.duplicate()
            },
            materials = materials.deepCopy(),
            platform = platform.copy(),
            mutableConfig = mutableConfig?.deepCopy()
        ).apply {
            // The bundle and extras are body properties, so copy() leaves them out and gives the
            // new instance a fresh ProjectExtras; Bundle.clone() is a shallow copy of the mapping.
            bundle = this@Project.bundle.clone() as Bundle
            extras = this@Project.extras.copy()
        }
    }

    /**
     * Summary built from identifying fields, timestamps, duration, the cover extension value and
     * the canvas size.
     */
    fun toProjectInfo(): ProjectSnapshot = ProjectSnapshot(
        id,
        name,
        version,
        createTime,
        updateTime,
        duration,
        cover,
        canvasConfig.width,
        canvasConfig.height,
    ).apply {
        // The ratio is set after the snapshot is constructed.
        ratio = canvasConfig.ratio
    }
}
