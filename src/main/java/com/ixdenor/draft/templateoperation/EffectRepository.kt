package com.ixdenor.draft.templateoperation

import android.content.Context
import android.net.ConnectivityManager
import com.ixdenor.infrastructure.base.ModuleCommon
import java.io.File

/**
 * Effects a template uses, looked up among the effects downloaded under
 * filesDir/effect/<panel>/<effectId>/ (a folder per effect; its "resource_id" and "platform" files
 * say the effect's resource id and platform).
 */
object EffectRepository {

    class EffectItem(
        val effectId: String,
        val resourceId: String,
        val unzipPath: String,
        val platform: String
    )

    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }

    /** Effects of one panel whose effect id or resource id is among ids; null when the panel has none. */
    suspend fun queryByPanel(panelName: String, ids: List<String>): List<EffectItem>? {
        val items = panelItems(panelName).filter { it.effectId in ids || it.resourceId in ids }
        return items.ifEmpty { null }
    }

    suspend fun queryByIds(ids: List<String>, unzip: Boolean): List<EffectItem>? = fetchEffects(ids, unzip)

    /** Effects with the given ids on any panel; null when one of them is not there. */
    suspend fun fetchEffects(ids: List<String>, unzip: Boolean): List<EffectItem>? {
        val root = File(ModuleCommon.application.filesDir, "effect")
        val all = root.listFiles().orEmpty().flatMap { panelItems(it.name) }.associateBy { it.effectId }
        return ids.map { all[it] ?: return null }
    }

    private fun panelItems(panelName: String): List<EffectItem> {
        val panel = File(ModuleCommon.application.filesDir, "effect/$panelName")
        return panel.listFiles().orEmpty().filter { it.isDirectory }.map { dir ->
            EffectItem(
                dir.name,
                File(dir, "resource_id").takeIf { it.isFile }?.readText()?.trim() ?: dir.name,
                dir.absolutePath,
                File(dir, "platform").takeIf { it.isFile }?.readText()?.trim() ?: ""
            )
        }
    }
}
