/*
 * Feeds old draft JSON to DraftTransformer.transform together with an app version, then inspects
 * the project that comes back. The first test starts from a version 1 draft with one video segment
 * and one music segment. It checks that the result is at version 6, that timing, clip, canvas and
 * material fields are carried over, and that a tail leader is appended to the video track. The
 * second test starts from version 4 and checks that the video segment's audioTaskId becomes the
 * project's subtitle recognition id.
 */
package com.ixdenor.drafeupgrade

import com.ixdenor.draft.data.extension.canvasMaterialId
import com.ixdenor.draft.data.extension.metaType
import com.ixdenor.draft.data.extension.text
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DraftTransformerTest {

    @Test
    fun versionOneDraftBecomesANewProjectWithItsSegmentsAndMaterials() {
        // The video segment plays source 500 to 3500 at target 0 to 3000. The music segment starts
        // at target 1000, and canvas_init_size "1080x1920" is expected to split into width 1080
        // and height 1920.
        val old = """{"id":"d1","name":"trip","version":1,"create_time":1000,"canvas_init_size":"1080x1920",
            "tracks":[{"id":"t1","type":"video","segments":[{"id":"s1","mid":"v1","type":"video","meta_type":"video",
                "source_timerange":{"start":500,"duration":3000},"target_timerange":{"start":0,"duration":3000},
                "clip":{"scale":{"x":0.5,"y":0.5},"rotation":90}}]},
              {"id":"t2","type":"audio","segments":[{"id":"s2","mid":"a1","type":"audio","meta_type":"music",
                "source_timerange":{"start":0,"duration":2000},"target_timerange":{"start":1000,"duration":2000}}]}],
            "materials":{"videos":[{"mid":"v1","path":"/sdcard/a.mp4","duration":4000,"meta_type":"video","width":720,"height":1280}],
              "audios":[{"mid":"a1","path":"/sdcard/m.aac","duration":9000,"type":"music","text":"song","categoryText":""}]}}"""

        // transform returns a nullable project, and !! turns a null result into a test failure.
        // The second argument is expected back as platform.appVersion.
        val project = DraftTransformer.transform(old, "1.2.0")!!

        assertEquals(6, project.version)
        assertEquals(1000L, project.createTime)
        assertEquals("1.2.0", project.platform.appVersion)
        assertEquals(1080 to 1920, project.canvasConfig.width to project.canvasConfig.height)
        val (video, audio) = project.tracks
        assertEquals("video" to "audio", video.type to audio.type)
        // The upgrade to version 2 appends a tail leader after the last video segment.
        val (s1, tail) = video.segments
        assertEquals("tail_leader", tail.metaType)
        // The tail starts at 3000, where the only video segment ends: target start 0 plus duration
        // 3000.
        assertEquals(3000L, tail.targetTimeRange.start)
        assertEquals(500L to 3000L, s1.sourceTimeRange.start to s1.sourceTimeRange.duration)
        assertEquals(0.5f to 90f, s1.clip.scale.x to s1.clip.rotation)
        assertEquals(1000L, audio.segments.single().targetTimeRange.start)
        // Each video segment gets its own canvas material.
        assertEquals(video.segments.map { it.canvasMaterialId }, project.materials.canvases.map { it.id })
        val material = project.materials.videos.single()
        // The old mid becomes the material id, while path, duration 4000 and width 720 carry over
        // unchanged.
        assertEquals(listOf("v1", "/sdcard/a.mp4", 4000L, 720), listOf(material.id, material.path, material.duration, material.width))
        assertEquals("a1" to "song", project.materials.audios.single().let { it.id to it.text })
    }

    @Test
    fun subtitleRecognitionIdOfTheVideoSegmentsOutlivesTheOtherTracks() {
        // The materials are empty and the audio track has no segments, so the video segment is the
        // only possible source of task7.
        val old = """{"id":"d2","version":4,"tracks":[
            {"id":"t1","type":"video","group":"video","segments":[{"id":"s1","mid":"v1","type":"video","meta_type":"video","audioTaskId":"task7"}]},
            {"id":"t2","type":"audio","group":"audio","segments":[]}],"materials":{}}"""

        val project = DraftTransformer.transform(old, "1.2.0")!!

        assertEquals("task7", project.config.subtitleRecognitionId)
    }
}
