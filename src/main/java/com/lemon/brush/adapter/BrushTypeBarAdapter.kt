/*
 * Shows category names as centred text cells in a RecyclerView and turns a tap on a cell into a
 * call of onCategoryClick with that name. setData replaces the whole list and redraws every row.
 * getCategoryPosition searches that same filtered list, so a category dropped for having no pens
 * returns -1.
 */
package com.lemon.brush.adapter

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The row of pen categories; a tap hands the category's name on.
 */
class BrushTypeBarAdapter(
    private val context: Context,
    private val onCategoryClick: (String) -> Unit
) : RecyclerView.Adapter<BrushTypeBarAdapter.Holder>() {

    private val categories = mutableListOf<String>()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setData(categoryList: List<String>, categoryResMap: Map<String, List<Long>>) {
        categories.clear()
        // Categories without pens are not shown.
        categories.addAll(categoryList.filter { categoryResMap[it]?.isNotEmpty() == true })
        notifyDataSetChanged()
    }

    fun getCategoryPosition(name: String): Int = categories.indexOf(name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(context)
        text.gravity = Gravity.CENTER
        text.setPadding(24, 8, 24, 8)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val name = categories[position]
        holder.text.text = name
        holder.text.setOnClickListener { onCategoryClick(name) }
    }

    override fun getItemCount() = categories.size
}
