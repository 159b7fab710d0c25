/*
 * Saves, lists, reads and deletes template workspaces, each a folder under the TEMPLATE_WORKSPACE
 * base directory holding template.json and template.metadata. saveWorkspace writes the player's
 * template model and metadata through saveToWorkspace. It writes either back into the source's own
 * workspace folder or into a newly created one. queryWorkspace rebuilds a TemplateWorkspace from
 * those two files, and queryAllWorkspace runs it over every subfolder, skipping folders that lack
 * either file.
 */
package com.ss.android.ugc.cut_android

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.ss.android.ugc.cut_ui.CutSourceType
import com.ss.android.ugc.util.FileUtils
import java.io.File
import java.io.IOException

object WorkSpaceManager {

    private const val TAG = "cut.WorkSpaceManager"

    fun queryAllWorkspace(context: Context): List<TemplateWorkspace> {
        val items = mutableListOf<TemplateWorkspace>()

        val rootPath = TemplateFilesManager.getBaseDir(context, TemplateFilesManager.Directory.TEMPLATE_WORKSPACE)
        val rootDir = File(rootPath)
        if (!rootDir.exists() || !rootDir.isDirectory) {
            return items
        }

        // listFiles() returns null on an I/O error, which, like a missing root, yields an empty
        // list.
        rootDir.listFiles()?.let { files ->
            files.forEach { file ->
                if (file.exists() && file.isDirectory) {
                    // Subfolders without readable metadata or a template.json give null here and
                    // are left out.
                    queryWorkspace(context, file.name)?.let {
                        items.add(it)
                    }
                }
            }
        }
        return items
    }

    /**
     * Returns the workspace id (folder name) the template was saved under, or null when the player
     * has no source or the write throws TemplateException.
     */
    fun saveWorkspace(context: Context, player: TemplatePlayer, name: String): String? {
        val source = player.source ?: return null

        when (source.source.type) {
            CutSourceType.WORKSPACE -> {
                return try {
                    val rootPath = TemplateFilesManager.getBaseDir(context, TemplateFilesManager.Directory.TEMPLATE_WORKSPACE)
                    // A workspace source overwrites the files in its own folder, named by
                    // source.source.value, and that value is returned as the id.
                    saveToWorkspace(source, "$rootPath/${source.source.value}", name)
                    Log.i(TAG, "saveWorkspace success : ${source.source}")
                    source.source.value
                } catch (e: TemplateException) {
                    e.printStackTrace()
                    null
                }
            }
            else -> {
                val rootPath = TemplateFilesManager.getBaseDir(context, TemplateFilesManager.Directory.TEMPLATE_WORKSPACE)
                var workspacePath: String
                // pick a new workspace folder that does not exist yet
                do {
                    // The id is a digest of the current time in milliseconds, so two saves in the
                    // same millisecond produce the same id, and the loop spins until the clock
                    // moves on.
                    val workspaceId = TemplateFilesManager.digestStringSafe(System.currentTimeMillis().toString())
                    workspacePath = "$rootPath/$workspaceId"
                } while (File(workspacePath).exists())

                return try {
                    val workspaceDir = File(workspacePath)
                    workspaceDir.mkdirs()
                    saveToWorkspace(source, workspacePath, name)
                    Log.i(TAG, "saveWorkspace success : $workspacePath")
                    workspaceDir.name
                } catch (e: TemplateException) {
                    // Removes the newly created folder so a failed save leaves no partial
                    // workspace behind.
                    FileUtils.removeDirectory(File(workspacePath))
                    e.printStackTrace()
                    null
                }
            }
        }
    }

    fun deleteWorkspace(context: Context, workspaceId: String) {
        val rootPath = TemplateFilesManager.getBaseDir(context, TemplateFilesManager.Directory.TEMPLATE_WORKSPACE)
        val workspacePath = "$rootPath/$workspaceId"

        // Removes the whole workspace folder, files included, without checking that it exists.
        FileUtils.removeDirectory(File(workspacePath))
    }

    fun queryWorkspace(context: Context, workspaceId: String): TemplateWorkspace? {
        val rootPath = TemplateFilesManager.getBaseDir(context, TemplateFilesManager.Directory.TEMPLATE_WORKSPACE)
        val workspacePath = "$rootPath/$workspaceId"

        val metadataFile = File("$workspacePath/template.metadata")
        val templateFile = File("$workspacePath/template.json")

        // Missing or malformed metadata gives null, so the workspace is reported as absent rather
        // than failing the query.
        val metadata = if (metadataFile.exists()) {
            try {
                Gson().fromJson(FileUtils.readFromFile(metadataFile.absolutePath), WorkspaceMetaData::class.java)
            } catch (e: JsonParseException) {
                Log.w(TAG, "queryWorkspace: unreadable metadata in $workspaceId", e)
                null
            }
        } else null

        val lastModifyTime = if (templateFile.exists()) {
            // File.lastModified() also returns 0 on error, which the check below treats like a
            // missing template file.
            templateFile.lastModified()
        } else 0L

        return if (metadata != null && lastModifyTime != 0L) {
            TemplateWorkspace(workspaceId, lastModifyTime, metadata)
        } else {
            null
        }
    }

    /**
     * Writes template.json before template.metadata and wraps an IOException, like a null model,
     * in TemplateException, so saveWorkspace's single catch handles every failure.
     */
    private fun saveToWorkspace(source: TemplateSource, workspacePath: String, name: String?) {
        val model = source.templateModel ?: throw TemplateException("model is null", null)

        val json = model.toJson()

        try {
            val templatePath = "$workspacePath/template.json"

            FileUtils.writeToFile(json, templatePath)

            // The stored metadata keeps the source value and the source type's desc alongside the
            // optional name.
            val metadata = WorkspaceMetaData(name, source.source.value, source.source.type.desc)

            FileUtils.writeToFile(Gson().toJson(metadata), "$workspacePath/template.metadata")
        } catch (e: IOException) {
            throw TemplateException("write file error", e)
        }
    }
}
