package com.lemon.faceu.common.provider

/**
 * A selectable entry of a list that holds a list of items of its own (a group of a panel).
 */
interface ItemProvider<T> {
    fun getId(): Long
    fun getItemCount(): Int
    fun getItemList(): List<T>
    fun isSelected(): Boolean
}
