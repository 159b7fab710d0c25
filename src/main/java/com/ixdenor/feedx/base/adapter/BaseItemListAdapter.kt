/*
 * Removes illegal items from a list, and drops repeated keys when shouldDedupeByKey is true,
 * before handing the list to the parent adapter's a.
 */
package com.ixdenor.feedx.base.adapter

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil

import com.bytedance.jedi.arch.ext.list.differ.e_2
import com.bytedance.jedi.ext.adapter.JediMultiTypeAdapter
import com.ixdenor.feedx.base.bean.BaseItem

/**
 * 列表项基础适配器
 * @property shouldDedupeByKey 是否需要根据key去重（默认false）
 */
abstract class BaseItemListAdapter<T : BaseItem>(
    owner: LifecycleOwner,
    diffCallback: DiffUtil.ItemCallback<T>,
    differConfig: e_2.b_2? = null
) : JediMultiTypeAdapter<T>(owner, diffCallback, differConfig) {

    // 是否需要根据key去重的配置（子类可重写）
    protected open val shouldDedupeByKey: Boolean = false

    override fun a(list: List<T>, callback: (() -> Unit)?) {
        // Filtering runs first, so deduplication compares only the items that remain.
        val validList = list.filterNot { it.isIllegal() }
        val targetList = if (shouldDedupeByKey) {
            // distinctBy keeps the first item for each key: keys [1, 2, 1] leave the first two
            // items, in their order.
            validList.distinctBy { it.key }
        } else {
            validList
        }
        super.a(targetList.toList(), callback)
    }
}
