/*
 * Adds to a panel item provider a nullable preview item, a selection setter, a key and an optional
 * display name.
 */
package com.garreza.beautyplus.mc.preview.panel.module.style

import com.garreza.beautyplus.mc.preview.panel.module.base.PanelItem
import com.lemon.faceu.common.provider.ItemProvider

interface StyleModel : ItemProvider<PanelItem> {
    fun getPreviewItem(): PanelItem?
    fun setSelected(isSelect: Boolean)
    fun getKey(): String
    fun displayName(): String ?
}
