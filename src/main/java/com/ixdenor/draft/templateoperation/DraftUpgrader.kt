/*
 * Brings a saved Project forward to the current data format in version steps. needsUpgrade
 * compares the project's version code with AppVersion.versionCode. upgrade then runs, in ascending
 * order, each block whose threshold is above getVersionCode() when that block is checked. Those
 * blocks rewrite text font and shadow fields and add speed materials, and each stamps newVersion.
 * The shadow steps depend on this order, because the 6.0.0 step reads the distance and angle that
 * the 5.0.0 step writes.
 */
package com.ixdenor.draft.templateoperation

import android.util.Log
import com.ixdenor.draft.data.AppVersion
import com.ixdenor.draft.data.extension.getTextSegment
import com.ixdenor.draft.data.extension.getVersionCode
import com.ixdenor.draft.data.template.Project
import com.ixdenor.draft.data.template.material.MaterialSpeed
import com.ixdenor.draft.data.template.material.MaterialText
import com.ixdenor.draft.data.template.material.ShadowPoint
import com.ixdenor.draft.templateoperation.template.FONT_ITEMS
import com.ixdenor.draft.templateoperation.template.FontItem
import java.util.UUID

class DraftUpgrader {
    fun needsUpgrade(project: Project): Boolean {
        return project.getVersionCode() < AppVersion.versionCode;
    }

    /**
     * Returns the result of the last step that ran. Every step shown returns true, and the
     * starting value is true when no step runs, so the result is always true.
     */
    fun upgrade(project: Project): Boolean {
        var isUpgrade = true
        if (project.getVersionCode() < 30000) {
            isUpgrade = upgradeTo3000(project);
            project.newVersion = "3.0.0"
        }
        if (project.getVersionCode() < 50000) {
            isUpgrade = upgradeTo5000(project)
            project.newVersion = "5.0.0"
        }
        if (project.getVersionCode() < 60000) {
            isUpgrade = upgradeTo6000(project);
            project.newVersion = "6.0.0"
        }
        // The 8.0.0 threshold makes no data change; it only stamps the version.
        if (project.getVersionCode() < 80000) {
            project.newVersion = "8.0.0"
        }
        if (project.getVersionCode() < 90000) {
            isUpgrade = upgradeTo9000(project)
            project.newVersion = "9.0.0"
        }
        return isUpgrade;
    }

    private fun upgradeTo3000(project: Project): Boolean {
        upgradeFontItems(project)
        return true
    }

    private fun upgradeTo5000(project: Project): Boolean {
        applyShadowDefaults(project)
        return true
    }

    private fun upgradeTo6000(project: Project): Boolean {
        applyTextShadow(project)
        return true
    }

    private fun upgradeTo9000(project: Project): Boolean {
        Log.i(TAG, " start up template to 9000")
        // Only video and audio tracks get speed materials. Each of their segments receives a new
        // MaterialSpeed with mode 0, its own speed value and no curve, linked to it by id through
        // extraMaterialRefs.
        for (track in project.tracks.filter { it.type == "video" || it.type == "audio" }) {
            for (seg in track.segments) {
                // The id is a random UUID with its dashes removed, giving 32 hex characters.
                val speed = MaterialSpeed(
                    id = UUID.randomUUID().toString().replace("-", ""), mode = 0, speed = seg.speed, curveSpeed = null
                )
                seg.extraMaterialRefs.add(speed.id)
                project.materials.speeds.add(speed)
            }
        }
        Log.i(TAG, " end up template to 9000")
        return true
    }

    private fun upgradeFontItems(project: Project) {
        for (text in project.materials.texts) {
            Log.i(TAG, "upgrade item " + text.fontName)
            var fontItem: FontItem? = FONT_ITEMS.find { it.name == text.fontName }
            // A catalogue entry with an empty effectId counts as no match, so it falls through to
            // the literal fallback item below.
            if (fontItem?.effectId == "") {
                fontItem = null
            }
            val item = fontItem ?: FontItem("", "", "系统", "系统", 1f)
            // fontTitle keeps the old fontName, or the fallback title when fontName is null.
            text.fontTitle = text.fontName ?: "系统"
            text.fontId = item.effectId
            text.fontResourceId = item.resourceId
            text.shapeFlipX = false
            text.shapeFlipY = false
            val textSegment = project.getTextSegment(text.id)
            if (textSegment != null) {
                // The text segment's position is divided by the font item's scale; for example,
                // scale 2 turns x 0.4 into 0.2.
                textSegment.clip.transform.x /= item.scale
                textSegment.clip.transform.y /= item.scale
            }

        }
    }

    companion object {
        const val TAG = "DraftUpgradeService"
    }

    /**
     * Overwrites every text's shadow fields. hasShadow is compared with true, so null counts as no
     * shadow and gets color 0 and distance 8 instead of the default color and 7.8477.
     */
    private fun applyShadowDefaults(project: Project) {
        project.materials.texts.forEach { text ->
            if (text.hasShadow == true) {
                text.shadowColor = MaterialText.getDefaultColor()
                text.shadowAlpha = 0.8f
                text.shadowSmoothing = 1.0f
                text.shadowDistance = 7.8477f
                text.shadowAngle = -45f
            } else {
                text.shadowColor = 0
                text.shadowAlpha = 0.8f
                text.shadowSmoothing = 1.0f
                text.shadowDistance = 8.0f
                text.shadowAngle = -45f
            }
        }
    }

    /**
     * Converts each text's shadow distance and angle into a ShadowPoint through fromPolar, so it
     * must run after applyShadowDefaults has set those values.
     */
    private fun applyTextShadow(project: Project) {
        project.materials.texts.forEach { text ->
            text.shadowPoint = ShadowPoint.fromPolar(
                text.shadowDistance, text.shadowAngle
            )
        }
    }

}
