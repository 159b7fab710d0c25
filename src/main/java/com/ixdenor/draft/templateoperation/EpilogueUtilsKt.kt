/*
 * Holds canvas-based layout helpers for an epilogue element on a Project, plus a diagnostic that
 * reports why a file path may fail to load.
 */
package com.ixdenor.draft.templateoperation

import android.util.Log
import com.ixdenor.draft.data.template.Project
import com.ixdenor.infrastructure.device.ScreenSizeUtils
import java.io.File
import java.io.FileInputStream

/**
 * Landscape or square canvases scale by height × 0.5555556 / width, so 1920×1080 gives 0.3125.
 * Portrait canvases return 1/1.8, about 0.556.
 */
fun Project.getEpilogueScale(): Float {
    return if (canvasConfig.width >= canvasConfig.height) {
        canvasConfig.height * 0.5555556f / canvasConfig.width
    } else (1.8f / 1.8f / 1.8f)
}

fun Project.getTransformY(textViewHeight: Float): Float {
    Log.d("Epilogue", "textHeight:$textViewHeight w:${canvasConfig.width} h:${canvasConfig.height}")
    var textDistance = 14f
    // Adds the text's half-height in pixels to a padding of 60 + dp2px(14), which is scaled by
    // height/1080 on landscape and width/1080 on portrait. The sum is divided by canvas height and
    // negated. For example, 1080×1920 with textViewHeight 0.1 and dp2px(14)=42 gives
    // -(96+102)/1920 ≈ -0.103.
    val distance = -(textViewHeight * canvasConfig.height / 2 + (60 + ScreenSizeUtils.dp2px(textDistance)) * if (canvasConfig.width >= canvasConfig.height) (canvasConfig.width / 1080f * canvasConfig.height / canvasConfig.width) else (canvasConfig.width / 1080f)) / canvasConfig.height
    return distance
}

/**
 * Returns a one-line report of checks on this path. parentListSize is -1 when there is no parent
 * or it cannot be listed.
 */
fun String.checkFileExist(): String {
    val file = File(this)
    val isFile = file.isFile
    val isExist = file.exists()
    val length = file.length()
    val canRead = file.canRead()
    val parent = file.parentFile
    val parentList = parent?.list()
    val parentListSize = parentList?.size ?: -1
    val parentFileIsContainer = parentList?.contains(file.name) ?: false

    var stream: FileInputStream? = null
    // Trying to open a stream tests readability directly. Any exception reports false, and the
    // stream is closed in finally.
    val isCanOpen = try {
        stream = FileInputStream(this)
        true
    } catch (e: Exception) {
        false
    } finally {
        stream?.close()
    }
    return "load path is $this " +
            "check which judge is error: " +
            "isFile $isFile " +
            "isExist $isExist " +
            "length $length " +
            "canRead $canRead " +
            "parent file is $parent " +
            "parentListSize is $parentListSize " +
            "parent File is Container $parentFileIsContainer " +
            "is can open $isCanOpen"
}
