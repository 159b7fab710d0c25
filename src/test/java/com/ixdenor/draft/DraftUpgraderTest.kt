/*
 * Decodes a template JSON at new_version 2.0.0 into a Project and runs DraftUpgrader on it. The
 * test checks the version, the text font and shadow, the sticker transform and the speed material.
 * It then encodes the upgraded project and decodes it again to check that the materials survive
 * the round trip. The Json instance ignores unknown keys, so input fields that Project does not
 * declare are dropped instead of failing the decode.
 */
package com.ixdenor.draft

import com.ixdenor.draft.data.template.Project
import com.ixdenor.draft.data.template.material.MaterialSpeed
import com.ixdenor.draft.data.template.material.MaterialText
import com.ixdenor.draft.templateoperation.DraftUpgrader
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DraftUpgraderTest {
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun oldTemplateJsonIsUpgradedAndSurvivesARoundTrip() {
        val old = """{"id":"p1","new_version":"2.0.0",
            "tracks":[{"id":"t1","type":"video","segments":[{"id":"s1","speed":2.0,"material_id":"v1"}]},
                      {"id":"t2","type":"sticker","segments":[{"id":"s2","material_id":"txt",
                        "clip":{"transform":{"x":0.6,"y":0.0}}}]}],
            "materials":{"texts":[{"id":"txt","type":"text","font_name":"HYYouRanTiJ","has_shadow":true}]}}"""
        val project = json.decodeFromString(Project.serializer(), old)

        assertTrue(DraftUpgrader().needsUpgrade(project))
        // upgrade changes the project in place, and the assertions below read that same object.
        DraftUpgrader().upgrade(project)

        assertEquals("9.0.0", project.newVersion)
        val text = project.materials.texts.single()
        // The font name in the input is expected to be replaced by this font id, and has_shadow
        // true is expected to yield the default shadow color.
        assertEquals("349311", text.fontId)
        assertEquals(MaterialText.getDefaultColor(), text.shadowColor)
        // The sticker's x of 0.6 is expected to be divided by 1.122, about 0.5348, checked within
        // a tolerance of 1e-4.
        assertEquals(0.6f / 1.122f, project.tracks[1].segments[0].clip.transform.x, 1e-4f)
        // The video segment's constant speed became a speed material it refers to; the sticker
        // segment got none.
        val speed = project.materials.speeds.single()
        assertEquals(2.0f, speed.speed)
        // The segment's extraMaterialRefs holds exactly the id of the new speed material.
        assertEquals(listOf(speed.id), project.tracks[0].segments[0].extraMaterialRefs)

        val again = json.decodeFromString(Project.serializer(), json.encodeToString(Project.serializer(), project))
        assertTrue(again.materials.isValid())
        assertTrue(again.materials.getMaterialMap()[speed.id] is MaterialSpeed)
        // A deep copy of the decoded materials equals the upgraded ones, so materials compare by
        // value.
        assertEquals(project.materials, again.materials.deepCopy())
    }
}
