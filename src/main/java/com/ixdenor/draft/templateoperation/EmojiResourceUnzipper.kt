package com.ixdenor.draft.templateoperation

import com.ixdenor.infrastructure.base.ModuleCommon
import java.io.File
import java.util.zip.ZipInputStream

/**
 * Bundled emoji resources (assets emoji/<id>.zip, unzipped once under
 * filesDir/inner_resource/emoji/<id>), and the media limits a template's media are held to.
 */
class EmojiResourceUnzipper {

    /** Media with more pixels than this are transcoded down. */
    fun imageMaxPixelCount(): Long = 1920L * 1920

    /** Videos above this frame rate are transcoded. */
    fun videoMaxFps(): Int = 60

    companion object {
        val instance = EmojiResourceUnzipper()

        /**
         * Maps each emoji id to its resource id (the unzipped bundle's folder name), or to null
         * when no bundle ships with the app.
         */
        fun unzip(ids: List<String>): Map<String, String?> {
            val context = ModuleCommon.application
            val root = File(context.filesDir, "inner_resource/emoji")
            return ids.associateWith { id ->
                val dir = File(root, id)
                if (dir.isDirectory) return@associateWith id
                runCatching {
                    context.assets.open("emoji/$id.zip").use { input ->
                        ZipInputStream(input).use { zip ->
                            generateSequence { zip.nextEntry }.filter { !it.isDirectory }.forEach { entry ->
                                val out = File(dir, entry.name)
                                if (!out.canonicalPath.startsWith(dir.canonicalPath)) return@forEach
                                out.parentFile?.mkdirs()
                                out.outputStream().use { zip.copyTo(it) }
                            }
                        }
                    }
                    id
                }.onFailure { dir.deleteRecursively() }.getOrNull()
            }
        }
    }
}
