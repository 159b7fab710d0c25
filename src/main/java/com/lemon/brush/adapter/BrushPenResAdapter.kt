/*
 * Lists pens in the order given, with a map from category name to resource ids; a pen's category
 * is found by searching that map for its id. Taps and setSelectedResource both report the position
 * and category name through onPenClick. The adapter never writes isSelectd itself and only reads
 * it when binding. Eraser mode removes the selection highlight, and pens that are not yet
 * downloaded are dimmed.
 */
package com.lemon.brush.adapter

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lemon.brush.core.BrushConfig
import com.lemon.brush.data.BrushRespData

/**
 * The pens, grouped by category in the server's order. A tap hands the position and the pen's
 * category on.
 */
class BrushPenResAdapter(
    private val context: Context,
    private val onPenClick: (Int, String) -> Unit
) : RecyclerView.Adapter<BrushPenResAdapter.Holder>() {

    private val items = mutableListOf<BrushRespData.BrushResource>()
    /**
     * A pen whose id appears in no list has the category "".
     */
    private var categoryResMap: Map<String, List<Long>> = emptyMap()
    private var eraserMode = false

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setData(list: List<BrushRespData.BrushResource>, resMap: Map<String, List<Long>>) {
        items.clear()
        items.addAll(list)
        categoryResMap = resMap
        notifyDataSetChanged()
    }

    fun getItem(position: Int) = items[position]

    /**
     * Returns -1 when no item has that resource_id.
     */
    fun getPosition(data: BrushRespData.BrushResource) = items.indexOfFirst { it.resource_id == data.resource_id }

    /**
     * Returns the first item flagged as selected, or -1 if none is.
     */
    fun getSelectedPosition() = items.indexOfFirst { it.isSelectd }

    /** Selects the pen as a tap would. */
    fun setSelectedResource(resource: BrushRespData.BrushResource) {
        val position = getPosition(resource)
        if (position >= 0) {
            // This only invokes the callback; an unknown resource does nothing.
            onPenClick(position, getCategoryName(resource.resource_id))
        }
    }

    fun setEraserMode(eraser: Boolean) {
        eraserMode = eraser
        notifyDataSetChanged()
    }

    /**
     * This is a linear scan, so if an id appears in several categories, the first matching entry
     * in the map's iteration order wins.
     */
    fun getCategoryName(resourceId: Long): String =
        categoryResMap.entries.firstOrNull { it.value.contains(resourceId) }?.key ?: ""

    fun getCategoryStartPosition(name: String): Int {
        val ids = categoryResMap[name] ?: return 0
        // Returns 0 both for an unknown name and when no listed item belongs to that category.
        return items.indexOfFirst { ids.contains(it.resource_id) }.coerceAtLeast(0)
    }

    /** How many category changes there are up to and including the position. */
    fun getCategoryGapCount(position: Int): Int {
        var gaps = 0
        // With categories A,A,B,B,C, position 3 compares the pairs (1,0), (2,1) and (3,2), finding
        // one change, so the result is 1; position 4 gives 2. On an empty list, or at position 0,
        // the range is empty and the result is 0.
        for (i in 1..minOf(position, items.size - 1)) {
            if (getCategoryName(items[i].resource_id) != getCategoryName(items[i - 1].resource_id)) {
                gaps++
            }
        }
        return gaps
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(context)
        text.gravity = Gravity.CENTER
        text.setPadding(16, 16, 16, 16)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = item.display_name
        // While eraser mode is on, no pen is shown as selected.
        holder.text.isSelected = item.isSelectd && !eraserMode
        // Pens that are not yet downloaded are drawn at half opacity.
        holder.text.alpha = if (item.downloadStatus == BrushConfig.statusDownloaded()) 1f else 0.5f
        holder.text.setOnClickListener {
            // The position is read at click time because the holder may have been rebound or moved
            // since binding. It is negative when the holder is no longer bound, and such clicks
            // are ignored.
            val current = holder.bindingAdapterPosition
            if (current >= 0) {
                onPenClick(current, getCategoryName(items[current].resource_id))
            }
        }
    }

    override fun getItemCount() = items.size
}
