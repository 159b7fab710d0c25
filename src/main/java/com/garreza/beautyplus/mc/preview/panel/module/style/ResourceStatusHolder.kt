/*
 * Caches the download status, lock flag, icon status and default child for each resource, all in
 * LongSparseArrays keyed by item id. updateGroupStatus and updateStatusList pass each StyleModel's
 * preview item and then its children through updateSingleStatus. They also record the first child
 * as that group's default selection. When an id is missing, the readers return 0 for status and
 * default child, false for lock and 1 for icon. A clearing refresh empties the status, lock and
 * default maps but leaves icon status alone.
 */
package com.garreza.beautyplus.mc.preview.panel.module.style

import android.util.LongSparseArray
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelItem
import com.lemon.faceu.sdk.utils.FuLog
import java.util.Locale

/**
 * 负责管理资源下载状态
 * 管理每个资源的下载状态、锁定状态、图标状态以及组的默认选中子项
 */
class ResourceStatusHolder {

    private val tag = "ResourceStatus"

    /**
     * Maps item id to that item's downloadStatus as it was at the last update.
     */
    private val resStatusMap by lazy {
        LongSparseArray<Int>()
    }

    private val childDefaultSelMap by lazy {
        LongSparseArray<Long>()
    }

    private val iconStatus by lazy {
        LongSparseArray<Int>()
    }

    private val lockStatus by lazy {
        LongSparseArray<Boolean>()
    }

    /**
     * 添加单条item状态
     */
    private fun updateSingleStatus(info: PanelItem?) {
        // A null item is skipped, so nothing is recorded for it.
        info ?: return
        FuLog.i(
            tag, String.format(
                Locale.getDefault(),
                "updateSingleStatus id %d,update status %d ,displayName %s",
                info.id, info.downloadStatus, info.displayName
            )
        )
        // The same id seen again, whether as a group or as a child, overwrites the earlier status
        // and lock values.
        resStatusMap.put(info.id, info.downloadStatus)
        lockStatus.put(info.id, info.isLocked())
    }

    /**
     * 输入参数是GroupInfo
     */
    fun updateGroupStatus(groupInfo: StyleModel) {
        // 更新自身的下载状态
        updateSingleStatus(groupInfo.getPreviewItem()!!)

        // A group with no children gets no default-selection entry, so getChildDefaultSel returns
        // 0 for it.
        if (groupInfo.getItemCount() > 0) { // 非空添加ChildList
            for (index in 0 until groupInfo.getItemCount()) {
                val item = groupInfo.getItemList()[index]
                updateSingleStatus(item)

                // Only index 0 is stored; for example, group 5 with children 11 and 12 maps 5 to
                // 11.
                if (index == 0) {
                    // 第一个子项记为该组的默认选中项
                    putChildDefaultSel(groupInfo.getPreviewItem()!!.id, item.id)
                }
            }
        }

    }

    fun getResStatus(info: PanelItem?): Int {
        // A null info and an unknown id both give 0, so use hasResStatus to tell a missing id from
        // a stored 0.
        return info?.let { resStatusMap.get(info.id, 0) } ?: 0
    }

    fun isLocked(id: Long): Boolean? {
        // The default of false means this never actually returns null.
        return lockStatus.get(id, false)
    }

    fun hasResStatus(id: Long): Boolean {
        // get without a default returns null only for ids that were never stored.
        return resStatusMap.get(id) != null
    }

    fun getDownloadStatus(id: Long): Int {
        return resStatusMap.get(id, 0)
    }

    /**
     * 返回组的默认选中子项id，没有记录时为0
     */
    fun getChildDefaultSel(groupId: Long): Long {
        return childDefaultSelMap.get(groupId, 0L)
    }

    fun putChildDefaultSel(groupId: Long, childId: Long) {
        childDefaultSelMap.put(groupId, childId)
    }

    /**
     * 对资源级别的状态添加状态
     * 如果是组条目，添加当前组和子项下载状态
     */
    fun updateStatusList(dataList: List<StyleModel>, clearOld: Boolean) {
        // iconStatus is not cleared here, so icon states survive a full refresh.
        if (clearOld) {
            resStatusMap.clear()
            lockStatus.clear()
            childDefaultSelMap.clear()
        }

        for (groupInfo in dataList) {
            //操作条目本身（组或者item）
            val previewItem = groupInfo.getPreviewItem()!!
            updateSingleStatus(previewItem)


            if (groupInfo.getItemCount() > 0) { //非空添加ChildList
                for (index in 0 until groupInfo.getItemCount()) {
                    val item = groupInfo.getItemList()[index]
                    updateSingleStatus(item)

                    if (index == 0) {
                        putChildDefaultSel(previewItem.id, item.id)
                    }
                }
            }
        }
    }

    fun setIconStatus(id: Long, status: Int) {
        iconStatus.put(id,status)
    }
    fun getIconStatus(id: Long): Int {
        // Ids with no recorded icon status report 1.
        return iconStatus.get(id, 1)
    }
}
