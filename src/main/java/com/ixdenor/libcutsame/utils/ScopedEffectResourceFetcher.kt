/*
 * Fills in local file paths for a list of effect items on an IO coroutine in the given scope, then
 * hands them to the callback. Each item first gets a path from a fixed table of built-in
 * resources, or an empty string. Emoji items are then given a resource id by
 * EmojiResourceUnzipper. Items still without a path are grouped by panel and looked up through
 * TemplateInputService.queryEffects, whose records supply unzip paths.
 */
package com.ixdenor.libcutsame.utils

import com.ss.android.ugc.resourcefetcher.EffectResourceFetcher
import com.ixdenor.draft.innerresource.InnerResourceHelper
import com.ixdenor.draft.templateoperation.EmojiResourceUnzipper
import com.ixdenor.infrastructure.base.ModuleCommon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The fetch runs as a child of this scope, so cancelling the scope before it ends means the
 * callback is never notified.
 */
class ScopedEffectResourceFetcher(private val scope: CoroutineScope) :
    EffectResourceFetcher() {
    override fun onFetch(
        effectItemList: MutableList<EffectItem>,
        callback: EffectResourceFetcher.Callback
    ) {
        val context = ModuleCommon.application
        // onFetch returns at once, and the callback is invoked later on an IO thread rather than
        // the caller's thread.
        scope.launch(Dispatchers.IO) {
            // Any existing path is overwritten. Ids missing from the table get "", which marks
            // them for the panel query below.
            effectItemList.forEach { item ->
                item.path = when (item.id) {
                    "6776501688980214285" -> InnerResourceHelper
                        .getFaceReshapePath(
                            context
                        )

                    "6776501904559051277" -> InnerResourceHelper
                        .getOriginalFilterPath(
                            context
                        )

                    "6776505054636544524" -> InnerResourceHelper
                        .getBrightnessPath(context)

                    "6776538687397171720" -> InnerResourceHelper
                        .getTonePath(context)

                    "6776504586996814340" -> InnerResourceHelper
                        .getSaturationPath(context)

                    "6776504937267335694" -> InnerResourceHelper
                        .getQinyanPath(context)

                    "6776504780459086344" -> InnerResourceHelper
                        .getFadePath(context)

                    "6776504701362901518" -> InnerResourceHelper
                        .getContrastPath(context)

                    "6776504861203632654" -> InnerResourceHelper
                        .getHighlightPath(context)

                    "6776538804313395726" -> InnerResourceHelper
                        .getShadowPath(context)

                    "6776538977265521165" -> InnerResourceHelper
                        .getTemperaturePath(context)

                    "6776553238729593356" -> InnerResourceHelper
                        .getSharpPath(context)

                    "6776502040345448973" -> InnerResourceHelper
                        .getSystemFontPath(context)

                    else -> ""
                }
            }

            // Resolve emoji resource ids
            val emojiItems = effectItemList.filter { it.type.contains("emojiunicode") }
            val idEmojiList = emojiItems.mapNotNull { it.id }
            // Null ids are dropped before unzipping. A null path from the unzipper is stored as
            // "".
            val unzipEmoji = EmojiResourceUnzipper.unzip(idEmojiList)
            // With a duplicate id, associateBy keeps only the last item, so only that item
            // receives the emoji resource id.
            val emojiMapById = emojiItems.associateBy { it.id }
            unzipEmoji.forEach { (id, path) ->
                emojiMapById[id]?.emojiResourceId = path ?: ""
            }

            // The split happens before the query, so items filled in later still sit in batch2.
            // The callback therefore gets built-in items first, then the rest.
            val batch1 = effectItemList.filter { !it.path.isNullOrEmpty() }
            val batch2 = effectItemList.filter { it.path.isNullOrEmpty() }

            // Emoji types carry their panel after the "/"
            val groupedByPanelBatch2 = batch2.groupBy { item ->
                if (item.type.contains("emojiunicode")) {
                    // For example, the type "emojiunicode/p1" is grouped under panel "p1".
                    item.type.split("/")[1]
                } else {
                    item.type
                }
            }

            groupedByPanelBatch2.forEach { (panelId, itemsInPanel) ->
                val resouceIdList = itemsInPanel.map {
                    if (it.type.contains("emojiunicode")) {
                        it.emojiResourceId
                    } else {
                        it.id
                    }
                }
                // There is one query per panel. If it returns null, that panel's items keep an
                // empty path.
                val records = com.ixdenor.draft.templateoperation.TemplateInputService.queryEffects(
                    resouceIdList,
                    panelId
                )

                records?.forEach { record ->
                    val curItem = itemsInPanel.firstOrNull { item ->
                        val idToMatch = if (item.type.contains("emojiunicode")) {
                            item.emojiResourceId
                        } else {
                            item.id
                        }
                        record.resourceId == idToMatch
                    }
                    curItem?.path = record.unzipPath
                }
            }

            callback.notifySuccess(batch1 + batch2)
        }
    }
}
