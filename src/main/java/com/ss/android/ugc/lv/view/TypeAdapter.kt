/*
 * Binds CameraTypeData entries to tab rows, where inner items show their title and the first and
 * last act as blank spacers. A click reports the position to onItemClick, then stores it as
 * selected and rebinds every row so only that tab is bright.
 */
package com.ss.android.ugc.lv.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ss.android.ugc.lv.R
import com.ss.android.ugc.lv.util.SizeUtil

class TypeAdapter(
    val context: Context,
    private val typeDataList: List<CameraTypeData>,
    val onItemClick: (position: Int) -> Unit
) : RecyclerView.Adapter<TypeHolder>() {

    /**
     * -1 matches no row, so every tab starts dimmed until a position is selected.
     */
    private var selectedPosition: Int = -1

    private val textShadowColor = Color.parseColor("#80000000")

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TypeHolder {
        return TypeHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_camera_type, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return typeDataList.size
    }

    override fun onBindViewHolder(
        holder: TypeHolder,
        position: Int
    ) {
        val data = typeDataList[position]

        // The first and last items are blank, non-clickable spacers
        if (position == 0 || position == itemCount - 1) {
            holder.tvTab.text = ""
            // An empty listener replaces any handler left on a recycled holder, so spacers never
            // call onItemClick.
            holder.itemView.setOnClickListener { }
        } else {
            val isSelect = position == selectedPosition
            holder.tvTab.text = data.title
            holder.tvTab.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (isSelect) {
                        R.color.white
                    } else {
                        R.color.transparent_50p_white
                    }
                )
            )
            holder.tvTab.setShadowLayer(SizeUtil.dp2px(2f).toFloat(), 0f, 0f, textShadowColor)

            holder.itemView.setOnClickListener {
                onItemClick(position)
                setSelectPosition(position)
            }
        }
        // This is applied to spacers too, so their layout params set how much blank space they
        // take.
        holder.tvTab.layoutParams = data.layoutParams
    }

    override fun getItemViewType(position: Int): Int {
        // onCreateViewHolder ignores this type and inflates the same layout for every row.
        return typeDataList[position].type
    }

    fun setSelectPosition(position: Int) {
        selectedPosition = position
        // This rebinds all rows, so selecting 3 after 5 redraws 5 dimmed and 3 white.
        notifyDataSetChanged()
    }
}
