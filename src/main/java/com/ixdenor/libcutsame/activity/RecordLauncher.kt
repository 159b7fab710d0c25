/*
 * Hands one clicked template material off to the recorder. On the main thread it asks the activity
 * to release resources, and the release callback builds a recorder intent from the serialized
 * project and the material's size, type and track timing. Once that main-thread block returns, it
 * builds the material's audio tracks, appends an optional audio effect to each and compiles
 * background audio synchronously. Nothing happens when the project is null. The recorder starts
 * only when a video material with the clicked id exists and the project serializes.
 */
package com.ixdenor.libcutsame.activity

import android.content.Intent
import android.os.Parcelable
import android.util.Log
import com.alvalix.ve.CutSameConfig
import com.alvalix.ve.editing.VeSdkHelper
import com.ss.android.ugc.lv.LVRecordActivity
import com.ss.android.ugc.lv.LVRecorderClient
import com.ss.android.ugc.lv.audio.BgAudioCompiler
import com.ss.android.ugc.lv.data.bean.AudioCurveSpeedEffect
import com.ss.android.ugc.lv.data.bean.AudioTrackInfo
import com.ss.android.ugc.lv.data.bean.VideoTrackInfo
import com.ixdenor.draft.data.extension.getVideoSegment
import com.ixdenor.draft.data.template.Project
import com.ixdenor.draft.data.template.material.MaterialVideo
import com.ixdenor.infrastructure.serialization.JsonUtil
import com.ixdenor.libcutsame.utils.AudioTrackMapper
import com.ixdenor.libvideoedit.data.CutSameData
import kotlin.jvm.internal.Ref
import kotlin.math.roundToLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun launchRecord(activity: CutSamePreviewActivity, videoTrackInfo: VideoTrackInfo, project: Project?, clickedData: CutSameData, audioEffect: Ref.ObjectRef<AudioCurveSpeedEffect?>) {
    project?.let {
        // 资源释放
        // 释放player
        // 释放预览麦克风
        withContext(Dispatchers.Main) {
            // Inside the release callback, the preview audio recorder is released and the player
            // reference is dropped before the intent is built.
            activity.release {
                activity.releaseAudioRecord()
                activity.player = null
                // The lookup matches on the clicked data's id. With no match or a non-video
                // material, the recorder is skipped, but audio compiling below still runs.
                val material = it.materials.videos.firstOrNull { v -> v.id == clickedData.id } as? MaterialVideo
                material?.let { material ->
                    val duration = ((videoTrackInfo.sequenceOut - videoTrackInfo.sequenceIn) * videoTrackInfo.speed).roundToLong()
                    val canSize = intArrayOf(material.width, material.height)
                    // Record mode is 0 for photo materials and 1 for any other type.
                    val mode = if ("photo" == material.type) 0 else 1

                    // A serialization failure is logged and no recorder is started.
                    runCatching {
                        JsonUtil.toJson(Project.serializer(), it)
                    }.onSuccess { projectJson ->
                        val alignMode = if (clickedData.editType == 1) 0 else 1
                        val segment = it.getVideoSegment(material.id)
                        // A missing segment counts as not reversed.
                        val reverse = segment?.reverse ?: false
                        val intent = Intent().apply {
                            putExtra(LVRecordActivity.KEY_VIEO_LENGTH, duration)
                            putExtra(LVRecordActivity.KEY_ALIGN_MODE, alignMode)
                            putExtra(LVRecordActivity.KEY_CANVAS_SIZE, canSize)

                            putExtra(LVRecordActivity.KEY_RECORD_MODE, mode)
                            putExtra(LVRecordActivity.KEY_VIDEO_REVERSE, reverse)
                            putExtra("project_json", projectJson)
                            putExtra("material_id", clickedData.id)

                            putExtra("key_compile_config_is_hw", VeSdkHelper.config.hardware)
                            putExtra(
                                "key_compile_config_bps",
                                VeSdkHelper.config.bps(1).toInt())
                            putExtra("key_compile_config_fps", VeSdkHelper.config.fps)
                            // The resolution is 1080 when the activity reports 0, otherwise 720.
                            putExtra(
                                "key_compile_config_resolution",
                                if (activity.getVideoResolution() == 0) 1080 else 720
                            )

                            putExtra("key_epilogue_video_path", CutSameConfig.musicPath)
                            putExtra("key_epilogue_font_path", CutSameConfig.draftPath)
                            putExtra("key_epilogue_text_anim_path", CutSameConfig.coverPath)

                            putExtra(LVRecordActivity.KEY_MATERIAL, clickedData as Parcelable)
                            Log.d(
                                "CutSamePreviewActivity",
                                "intent duration $duration alignMode $alignMode revrse $reverse"
                            )
                        }
                        LVRecorderClient.startRecord(activity, intent)
                    }.onFailure {
                        Log.e(
                            "CutSamePreviewActivity",
                            "",
                            it
                        )
                    }
                }
            }
        }

        val audioTracks =
            AudioTrackMapper.buildAudioTracks(activity.applicationContext, project, clickedData)
        // An effect held in the ref is added to every track's audio filter. A null element leaves
        // the tracks unchanged.
        audioEffect.element?.let {
            audioTracks.forEach { audioTrack ->
                audioTrack.audioFilter += it
            }
        }

        // This runs in the caller's coroutine context, not inside the main-thread block. The total
        // length passed is the project's duration.
        BgAudioCompiler.compileBGAudioSync(
            activity.applicationContext,
            videoTrackInfo,
            project.duration,
            audioTracks as MutableList<AudioTrackInfo>
        )
    }
}
