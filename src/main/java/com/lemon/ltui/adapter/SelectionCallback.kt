package com.lemon.ltui.adapter

/**
 * item选中功能的回调接口
 *
 * 如果支持ItemId，请使用id相关方法；不支持请使用position相关，position有可能变化的
 */
interface SelectionCallback {
    /**
     * 通知[item]根据其ItemId(或当前postion)查找对应的item，对其进行注册
     */
    fun register(item: IRecyclerItem)

    /**
     * 通知抹去所有已选择状态
     */
    fun clearSelection()

    /**
     * 通知[item]根据其ItemId(或当前postion)查找对应的item，对其进行反注册
     */
    fun unregister(item: IRecyclerItem)

    /**
     * 判断[item]是否已注册
     */
    fun isRegistered(item: IRecyclerItem): Boolean

    /**
     * 手动进行选择[id]表示的项
     */
    fun select(id: Long)

    /**
     * 反手动选择[id]表示的项
     */
    fun deselect(id: Long)

    /**
     * [id]表示的项是否被选中
     */
    fun isSelected(id: Long): Boolean


    /**
     * 选择[position]位置的项
     */
    fun selectPosition(position: Int)

    /**
     * 取消选择[position]位置的项
     */
    fun deselectPosition(position: Int)

    /**
     * [position]位置的项是否被选中
     */
    fun isPositionSelected(position: Int): Boolean
}
