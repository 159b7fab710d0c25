/*
 * Writes two PNG files, builds a draft that uses them as photo materials, packs it with
 * TemplateOutputService and opens the resulting zip. Material v1 is marked through
 * upsertPlatformSupport before doOutput runs. In the packed template.json, v1 has an empty path
 * but its measured width, while v2 points at a file under videos/ inside the zip. The third
 * material, which no segment refers to, is left out, and the caller's project keeps its original
 * paths.
 */
package com.ixdenor.draft

import android.graphics.Bitmap
import com.garreza.beautyplus.cutsame.CutSameInitializer
import com.ixdenor.draft.data.template.Project
import com.ixdenor.draft.templateoperation.TemplateOutputService
import com.ixdenor.infrastructure.serialization.JsonUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.zip.ZipFile

/** A draft packed as a template: the replaceable slot ships without media, the fixed picture is zipped in. */
@RunWith(RobolectricTestRunner::class)
class TemplateOutputServiceTest {

    @Test
    fun draftIsPackedWithTheFixedPictureAndAnEmptySlot() {
        val app = RuntimeEnvironment.getApplication()
        CutSameInitializer.init(app)
        val slot = File(app.cacheDir, "slot.png")
        val fixed = File(app.cacheDir, "fixed.png")
        // Both files are real 40x30 PNGs, so a width of 40 can be read from the slot picture even
        // though its file is not shipped.
        listOf(slot, fixed).forEach { f ->
            f.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The segments cover 0 to 3,000,000 and 3,000,000 to 6,000,000, back to back, filling the
        // project duration of 6,000,000.
        val project = JsonUtil.fromJson(Project.serializer(), """{"id":"p1","duration":6000000,
            "materials":{"videos":[{"id":"v1","type":"photo","path":"${slot.path}"},{"id":"v2","type":"photo","path":"${fixed.path}"},
              {"id":"unused","type":"photo","path":"${fixed.path}"}]},
            "tracks":[{"id":"k","type":"video","segments":[
              {"id":"s1","material_id":"v1","source_timerange":{"start":0,"duration":3000000},"target_timerange":{"start":0,"duration":3000000}},
              {"id":"s2","material_id":"v2","source_timerange":{"start":0,"duration":3000000},"target_timerange":{"start":3000000,"duration":3000000}}]}]}""")
        val service = TemplateOutputService(project, File(app.filesDir, "out").path)
        service.upsertPlatformSupport("v1")

        // The error callback throws, so any failure the service reports ends the test with the
        // mode in the message; !! fails the test on a null zip path.
        val zipPath = runBlocking { service.doOutput { mode, e -> throw AssertionError("mode $mode", e) } }!!

        ZipFile(zipPath).use { zip ->
            val packed = JsonUtil.fromJson(Project.serializer(), zip.getInputStream(zip.getEntry("template.json")).reader().readText())
            // "unused" has no segment referring to it and is absent from the packed list.
            assertEquals(listOf("v1", "v2"), packed.materials.videos.map { it.id })
            val (v1, v2) = packed.materials.videos
            assertEquals("", v1.path)
            assertEquals(40, v1.width)
            // The path must start with videos/, and an entry by that name must exist in the zip.
            assertTrue(v2.path, v2.path.startsWith("videos/") && zip.getEntry(v2.path) != null)
            // v1 is the only material listed as mutable in the packed config.
            assertEquals("v1", packed.mutableConfig!!.mutableMaterials.single().id)
        }
        // The clip info list holds only the slot material, not the fixed one.
        assertEquals(listOf("v1"), service.buildClipInfoList().map { it.materialId })
        // the caller's draft is untouched
        assertEquals(fixed.path, project.materials.videos[1].path)
    }
}
