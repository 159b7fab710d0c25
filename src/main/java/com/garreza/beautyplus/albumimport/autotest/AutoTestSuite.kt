/*
 * Loads an automated test configuration from JSON and gives access to its cases and output path.
 * It can also extract a zipped resource into a folder named after the archive, through a temporary
 * folder that is then renamed.
 */
package com.garreza.beautyplus.albumimport.autotest

import com.alibaba.fastjson.JSON
import com.garreza.beautyplus.albumimport.autotest.beans.Case
import com.garreza.beautyplus.albumimport.autotest.beans.Config
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.plugin.base.log.PluginLogger
import com.lemon.faceu.plugin.file.PluginFileUtils
import com.lm.components.utils.StringUtils2
import java.io.File

class AutoTestSuite(data: String) {
    lateinit var config: Config

    /**
     * Parsing happens in the constructor, so malformed JSON fails at construction.
     */
    init {
        config = JSON.parseObject(data, Config::class.java)
    }

    fun getCaseCount(): Int {
        // A null case list counts as zero cases.
        return config.cases?.size ?: 0
    }

    fun getCase(index: Int): Case {
        // Throws if the case list is null or the index is out of range; check getCaseCount first.
        return config.cases!![index]
    }

    fun getOutputPath(): String {
        return config.outputPath
    }

    /**
     * 解压路径
     */
    fun unzipIfNeeded(zipPath: String): String? {
        // 使用路径去掉.zip作为资源的路径
        if (StringUtils2.isEmpty(zipPath)) return null

        if (zipPath.endsWith(".zip")) {
            val newPath = zipPath.substring(0, zipPath.length - ".zip".length)
            val folder = File(newPath)
            // An already extracted folder is reused without extracting again.
            if (folder.exists()) return newPath

            val zipFile = File(zipPath)
            if (!zipFile.exists()) {
                throw RuntimeException("unzip $zipPath but not found file exist")
            }

            // Extracting into a temp folder and renaming means the final folder name appears only
            // after extraction; any leftover temp folder is deleted first.
            val tmpPath = "${newPath}_tmp"
            val tmpFolder = File(tmpPath)
            if (tmpFolder.exists()) {
                PluginFileUtils.safeDeleteFile(tmpFolder)
            }

            val core = FuCore.getCore()
            PluginFileUtils.getInstance(core.context).unzipFile(zipPath, tmpPath)
            if (!File(tmpPath).renameTo(File(newPath))) {
                PluginLogger.e("VeLocalResManager", "$tmpPath rename to $newPath failed")
            }
            PluginFileUtils.safeDeleteFile(tmpFolder)
            // Success is checked through the final folder existing, so a failed rename returns
            // null.
            return if (folder.exists()) newPath else null
        }
        return null
    }
}
