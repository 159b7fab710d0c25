/*
 * Represents one expandable group as a mutable StyleModel. The info item supplies the group's own
 * id, name, key and preview item, while infoList holds its child items. The field isSelect backs
 * both getSelect/setSelect and isSelected/setSelected, so a change made through one pair shows in
 * the other.
 */
package com.garreza.beautyplus.mc.preview.panel.module.style

import com.garreza.beautyplus.mc.preview.panel.module.base.PanelItem

/**
 * 多层级面板列表中的一项（可展开）
 */
data class StyleGroupInfo(
    private var info: PanelItem,
    private var infoList: List<PanelItem>,
    private var isSelect: Boolean = false
) : StyleModel {
    fun getSelect() = isSelect
    fun getInfo() = info
    fun getInfoList() = infoList

    /**
     * The new list is returned by getItemCount and getItemList at once, but ResourceStatusHolder
     * only records the new children on its next update.
     */
    fun setInfoList(infoList: List<PanelItem>) {
        this.infoList = infoList
    }

    fun setInfo(info: PanelItem) {
        this.info = info
    }

    fun setSelect(selected: Boolean) {
        this.isSelect = selected
    }

    override fun getId(): Long {
        return info.id
    }

    override fun getPreviewItem(): PanelItem? {
        return info
    }

    override fun displayName(): String? {
        return info.displayName
    }

    override fun getKey(): String {
        // The !! throws if the item's iconUrl is null.
        return info.iconUrl!!
    }

    override fun setSelected(isSelect: Boolean) {
        this.isSelect = isSelect
    }

    /**
     * [infoList] 的大小
     */
    override fun getItemCount(): Int {
        return infoList.size
    }


    override fun getItemList(): List<PanelItem> {
        return infoList
    }

    override fun isSelected(): Boolean {
        return isSelect
    }

}
