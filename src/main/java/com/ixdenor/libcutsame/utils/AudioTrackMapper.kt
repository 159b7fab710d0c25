/*
 * Turns a template project's timeline into the audio tracks that play alongside one cut-same clip.
 * buildAudioTracks walks the audio and video tracks and keeps audible segments, other than those
 * using the clip's own material, that meet the clip's time window. It then resolves each one to a
 * playable file through resolveAudioPath and drops those that yield none. Each remaining segment
 * gets an effect list built from the project's voice effect, tone, speed and fade data, and is
 * wrapped in an AudioTrackInfo with its ranges and volume.
 */
package com.ixdenor.libcutsame.utils

import android.content.Context
import android.text.TextUtils
import com.alvalix.ve.editing.MediaUtils
import com.alvalix.ve.editing.VideoEditorUtils
import com.ss.android.ugc.lv.data.bean.AudioBaseEffect
import com.ss.android.ugc.lv.data.bean.AudioChangerEffect
import com.ss.android.ugc.lv.data.bean.AudioCurveSpeedEffect
import com.ss.android.ugc.lv.data.bean.AudioFadeEffect
import com.ss.android.ugc.lv.data.bean.AudioSpeedEffect
import com.ss.android.ugc.lv.data.bean.AudioToneEffect
import com.ss.android.ugc.lv.data.bean.AudioTrackInfo
import com.ixdenor.libvideoedit.data.CutSameData
import com.ixdenor.draft.data.extension.audioEffectMaterialId
import com.ixdenor.draft.data.extension.audioFadeMaterialId
import com.ixdenor.draft.data.extension.aveSpeed
import com.ixdenor.draft.data.extension.getMaterialSpeed
import com.ixdenor.draft.data.template.Project
import com.ixdenor.draft.data.template.material.MaterialAudio
import com.ixdenor.draft.data.template.material.MaterialVideo
import com.ixdenor.draft.data.template.timeline.Segment
import com.ixdenor.draft.data.template.timeline.contain
import com.ixdenor.libcutsame.CutSameLogger
import java.io.File

object AudioTrackMapper {


    fun buildAudioTracks(
        context: Context,
        project: Project,
        data: CutSameData
    ): List<AudioTrackInfo> {
        // The clip window starts at videoStartFrame and runs for data.duration, so its end is
        // startTime + duration.
        val startTime = data.videoStartFrame
        return project.tracks.filter {
            it.type == "audio" || it.type == "video"
        }.flatMap {
            it.segments
        }.filter {
            // Excludes segments that reference the clip's own material id, and the next filter
            // drops segments with volume 0 or below.
            it.materialId != data.id
        }.filter {
            it.volume > 0
        }.filter {
            // A segment is kept if contain reports a hit for the window start, the window end, the
            // whole window inside the segment, or the segment inside the window. For a window
            // starting at 2000 and lasting 3000, the end point checked is 5000.
            it.targetTimeRange.contain(startTime) ||
                    it.targetTimeRange.contain(data.duration + startTime) ||
                    it.targetTimeRange.contain(
                        Segment.TimeRange(startTime, data.duration)
                    ) ||
                    Segment.TimeRange(startTime, data.duration).contain(
                        it.targetTimeRange
                    )
        }.mapNotNull {
            // mapNotNull drops the segment whenever resolveAudioPath returns null, for example
            // when no material matches its materialId.
            resolveAudioPath(it, context, project)?.let { audioPath ->
                val audioEffects = mutableListOf<AudioBaseEffect>()
                //加入音色
                project.materials.audioEffects.firstOrNull { audioEffect ->
                    it.extraMaterialRefs.contains(audioEffect.id)
                }?.let {
                    // Only the first audio effect material found in the segment's
                    // extraMaterialRefs is applied, passed by its name.
                    audioEffects.add(AudioChangerEffect(it.name))
                }
                if (it.isToneModify) {
                    audioEffects.add(AudioToneEffect())
                }

                // A constant speed effect is added only when the average speed is not exactly 1,
                // and a curve speed effect may still be added after it.
                if (it.aveSpeed != 1f) {
                    //加入恒定变速模式
                    audioEffects.add(AudioSpeedEffect(listOf(it.aveSpeed), ""))
                }

                //加入曲线变速
                it.getMaterialSpeed(project)?.let {
                    // Only mode 1 is handled as a curve. Its speed points are split into x
                    // positions and y speeds that stay in matching order.
                    if (it.mode == 1) {
                        CutSameLogger.d("speed Trace ", "find curve speed $it")
                        val originTimeList = mutableListOf<Float>()
                        val speedList = mutableListOf<Float>()
                        it.curveSpeed?.speedPoint?.forEach {
                            originTimeList.add(it.x)
                            speedList.add(it.y)
                        }
                        val sourcePoint = speedList.toFloatArray()

                        // VideoEditorUtils converts the curve's trim points into sequence points,
                        // and initCurveSpeed derives the average speed that is passed along with
                        // both point arrays.
                        val targetPoint =
                            VideoEditorUtils.transferTrimPointsToSeqPoints(
                                originTimeList.toFloatArray(),
                                sourcePoint
                            )
                        val avgSpeed =
                            VideoEditorUtils.initCurveSpeed(targetPoint, sourcePoint)
                        audioEffects.add(
                            AudioCurveSpeedEffect(
                                targetPoint,
                                sourcePoint,
                                avgSpeed
                            )
                        )
                    }
                }

                //加入淡入淡出
                if (!TextUtils.isEmpty(it.audioFadeMaterialId)) {
                    // If the fade id matches no fade material, no fade effect is added. Fade
                    // durations are truncated to Int.
                    project.materials.audioFades.firstOrNull { item ->
                        item.id == it.audioFadeMaterialId
                    }?.let { audioFade ->
                        audioEffects.add(
                            AudioFadeEffect(
                                audioFade.fadeInDuration.toInt(),
                                audioFade.fadeOutDuration.toInt()
                            )
                        )
                    }
                }

                // Passes, in this order, the segment's source start and end, its target start and
                // end, its volume and the collected effects.
                AudioTrackInfo(
                    audioPath,
                    it.sourceTimeRange.start,
                    it.sourceTimeRange.end,
                    it.targetTimeRange.start,
                    it.targetTimeRange.end,
                    it.volume,
                    audioEffects
                )
            }
        }
    }


    /**
     * Returns null for an unknown material id or for a material that is neither video nor audio.
     */
    private fun resolveAudioPath(seg: Segment, context: Context, project: Project): String? {
        return project.materials.getAllMaterials().find { item ->
            item.id == seg.materialId
        }?.let {
            when (it) {
                is MaterialVideo -> {
                    val cacheDir = context.filesDir
                    val dir = File(cacheDir.absolutePath)
                    if (!dir.exists()) {
                        dir.mkdir()
                    }
                    // The reverse and intensified-audio flags pick a prepared variant of the video
                    // path, and each variant falls back to the plain path when it is null. Both
                    // flags together use reverseIntensifiesPath.
                    val videoFile = when {
                        seg.reverse && seg.intensifiesAudio -> {
                            it.reverseIntensifiesPath ?: it.path
                        }

                        seg.reverse -> {
                            it.reversePath ?: it.path
                        }

                        seg.intensifiesAudio -> {
                            it.intensifiesPath ?: it.path
                        }

                        else -> {
                            it.path
                        }
                    }
                    // Extracts the best audio stream into the app's files directory under the
                    // segment id, so each segment writes to its own output path.
                    val file = MediaUtils.getFileBestStreamAudio(
                        videoFile,
                        dir.absolutePath + File.separator + seg.id
                    )
                    file
                }

                is MaterialAudio -> {
                    // Audio materials are used as they are, with no extraction.
                    it.path
                }

                else -> {
                    null
                }
            }
        }
    }

}
