/*
 * Turns the repository's style groups into one flat list of panel items and keeps maps for moving
 * between item positions and group tabs. The list starts with the user's usual effects, followed
 * by each group's effects in order, and buildItems rewrites the maps, groups and items on each
 * grouped run. loadEffects registers a listener that pushes single-item updates, full rebuilds or
 * failures to the caller's subject, then emits a first full result; onDetach unregisters it.
 */
package com.garreza.beautyplus.mc.preview.panel.module.style

import androidx.collection.LongSparseArray

import com.garreza.beautyplus.R
import com.garreza.beautyplus.mc.preview.panel.module.base.BasePanelModel
import com.garreza.beautyplus.mc.preview.panel.module.base.BasePanelModel.LoadResult
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelItem
import com.garreza.beautyplus.mc.preview.panel.module.style.category.StyleCategoryHolder
import com.lemon.dataprovider.EffectGroup
import com.lemon.dataprovider.EffectListener
import com.lemon.dataprovider.EffectRepository
import com.lemon.dataprovider.IEffectInfo
import com.lemon.dataprovider.StyleEffectProvider
import com.lemon.dataprovider.effect.EffectLabelImpl
import com.lemon.faceu.common.core.FuCore

import io.reactivex.subjects.PublishSubject

class StyleListProvider : BasePanelModel<PanelItem>() {
    private val facade: StyleEffectProvider = EffectRepository.getInstance().styleProvider as StyleEffectProvider
    /**
     * Maps each grouped effect's resourceId to its group's labelId; usual effects are never added
     * here.
     */
    private val effectToGroupId = LongSparseArray<Long>()
    /**
     * Maps each group's labelId to the flat position of its first item, plus key -8 for the usual
     * block at position 0.
     */
    private val groupToPosition = LongSparseArray<Int>()
    private var groups: List<EffectGroup> = ArrayList()
    private var items: List<PanelItem> = ArrayList()
    private val usualEffects: MutableList<IEffectInfo> = ArrayList()

    var currentId = -1L

    fun getLoadResult(type: Int): LoadResult<PanelItem> {
        val result = LoadResult<PanelItem>()
        result.effectType = type
        val items = buildItems(facade.styleGroups)
        result.items = items
        // A result counts as loaded only with more than two items; otherwise errorCode is 1024.
        result.errorCode = if (items.size > 2) 0 else 1024
        return result
    }

    override fun loadEffects(dataSubject: PublishSubject<LoadResult<PanelItem>>, type: Int) {
        effectListener = object : EffectListener {
            override fun onEffectUpdate(effectInfo: IEffectInfo) {
                val loadResult = LoadResult<PanelItem>()
                val items = ArrayList<PanelItem>()
                items.add(toPanelItem(effectInfo))
                loadResult.items = items
                loadResult.effectType = type
                loadResult.errorCode = 0
                dataSubject.onNext(loadResult)
            }

            override fun onEffectListUpdate(index: Int) {
                val loadResult = LoadResult<PanelItem>()
                loadResult.items = buildItems(facade.styleGroups)
                loadResult.effectType = type
                loadResult.errorCode = 0
                dataSubject.onNext(loadResult)
            }

            override fun onRequestFailure() {
                val loadResult = LoadResult<PanelItem>()
                loadResult.errorCode = 1024
                dataSubject.onNext(loadResult)
            }
        }

        facade.addListener(effectListener)

        // Read once per loadEffects call.
        currentId = facade.selectedGroupId

        val result = LoadResult<PanelItem>()
        result.effectType = type
        val items = buildItems(facade.styleGroups)
        result.items = items
        result.errorCode = if (items.size > 2) 0 else 1024
        dataSubject.onNext(result)
    }

    override fun findEffect(effectId: Long): PanelItem? {
        val effectInfo = facade.getEffect(effectId)
        return toPanelItem(effectInfo)
    }

    override fun onDetach() {
        super.onDetach()
        if (effectListener != null) {
            facade.removeListener(effectListener)
        }
    }

    fun getGroups(): List<EffectGroup> {
        return groups
    }

    /**
     * Returns a new list with a synthetic usual group first, named by the usual-tab string and
     * holding the cached usual effects, followed by the groups from the last build.
     */
    fun getGroupsWithUsual(): List<EffectGroup> {
        val groups = mutableListOf<EffectGroup>()
        val usualGroup = EffectLabelImpl(StyleCategoryHolder.getUsualGroupId(), FuCore.getCore().context.getString(R.string.str_style_usual_tab), FuCore.getCore().context.getString(R.string.str_style_usual_tab), getUsualEffects())
        groups.add(usualGroup)
        for (group in this.groups) {
            groups.add(group)
        }
        return groups
    }

    /**
     * Refills the cache from the stored usual ids in order, and ids the provider no longer
     * resolves are also removed from StyleCategoryHolder.
     */
    fun reloadUsualEffects() {
        val usual = StyleCategoryHolder.getList()
        usualEffects.clear()
        for (effectId in usual) {
            val id = effectId.toLong()
            val effectInfo: IEffectInfo? = EffectRepository.getInstance().styleProvider.getEffect(id)
            if (effectInfo == null) {
                StyleCategoryHolder.removeUsualId(id)
                continue
            }
            usualEffects.add(effectInfo)
        }
    }

    /**
     * An empty cache triggers a reload, so if no stored id resolves, the reload runs again on
     * every call.
     */
    private fun getUsualEffects(): MutableList<IEffectInfo> {
        if (usualEffects.isEmpty()) {
            reloadUsualEffects()
        }
        return usualEffects
    }

    private fun buildItems(groups: List<EffectGroup>?): List<PanelItem> {
        val list: MutableList<PanelItem> = ArrayList()
        val effects = facade.effectList
        // Without groups the list is just the provider's flat effect list, and the maps, groups
        // and items keep their previous values.
        if (groups == null) {
            for (effectInfo in effects) {
                list.add(toPanelItem(effectInfo))
            }
            return list
        }

        groupToPosition.clear()
        effectToGroupId.clear()


        val usual = getUsualEffects()
        for (info in usual) {
            val item = toPanelItem(info)
            item.stableId = StyleCategoryHolder.getStableId(item.id)
            list.add(item)
        }

        this.groups = groups

        // the usual effects start at position 0
        groupToPosition.put(-8L, 0)
        // Each group starts at the running item count: with 3 usual effects and groups of 4 and 5
        // effects, the groups start at 3 and 7.
        var _index = list.size
        for (group in this.groups) {
            groupToPosition.put(group.labelId, _index)
            for (effectInfo in group.effectList) {
                val item = toPanelItem(effectInfo)
                list.add(item)
                effectToGroupId.put(effectInfo.resourceId, group.labelId)
                _index++
            }
        }
        this.items = list
        return list
    }

    /**
     * Returns 0 anywhere inside the usual block and otherwise the 1-based place of the item's
     * group in groups. Out-of-range indexes and items with no recorded group give -1. In the
     * example above, index 8 falls in the second group and returns 2.
     */
    fun getGroupIndexOfItem(itemIndex: Int): Int {
        if (itemIndex < 0 || items.size <= itemIndex) return -1
        if (usualEffects.isNotEmpty() && usualEffects.size > itemIndex) return 0

        val item = items[itemIndex]
        val groupId: Long? = effectToGroupId.get(item.id)
        if (groupId == null) {
            return -1
        }

        // index 0 is the usual tab, the groups follow from 1
        var index = 0
        for (group in groups) {
            val id = group.labelId

            index ++

            if ((groupId == id)) {
                return index
            }
        }

        return -1
    }

    /**
     * Works as the inverse of getGroupIndexOfItem: tab 0 gives position 0, tab n gives the start
     * of groups[n-1], and tabs outside 1..groups.size give -1. In the example above, tab 2 gives
     * 7.
     */
    fun getGroupStartPosition(groupIndex: Int): Int {
        if (groupIndex == 0) return 0
        if (groupIndex < 1 || groups.size < groupIndex) {
            return -1
        }
        val groupId = groups[groupIndex - 1].labelId
        return groupToPosition.get(groupId) ?: throw NullPointerException()
    }

    fun refreshUsual(groupId: Long) {
        reloadUsualEffects()
    }

    /**
     * A position counts as a header when it comes right after a non-empty usual block, or when it
     * equals a group start stored after the first entry of the key-ordered sparse array.
     */
    fun isHeaderPosition(position: Int): Boolean {
        if (position < 0) return false

        // the first position after the usual effects
        if (usualEffects.isNotEmpty() && position == usualEffects.size) return true


        return if (position < 0 || groupToPosition.size() <= 0) {
            false
        } else {
            var found = -1
            for (i in 0 until groupToPosition.size()) {
                if (groupToPosition.valueAt(i) == position) {
                    found = i
                    break
                }
            }
            found > 0
        }
    }

    /**
     * Takes the last item with this id and returns its tab index via getGroupIndexOfItem, or -1
     * when nothing matches.
     */
    fun getPositionById(effectId: Long): Int {
        var sourceIndex = -1
        var index = 0
        for (item in items) {
            if (item.id == effectId) {
                sourceIndex = index
            }
            index++
        }
        return getGroupIndexOfItem(sourceIndex)
    }
}
