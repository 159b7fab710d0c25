/*
 * Makes a LinearLayout act as a selectable item whose children follow its selected state.
 */
package com.garreza.beautyplus.libgame.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class SelectedLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        val childCount = childCount
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            childAt.isSelected = selected
        }
    }

    override fun setOnClickListener(onClickListener: OnClickListener?) {
        // The listener runs only while the view is unselected, and then the view selects itself.
        // Repeat clicks do nothing until setSelected(false) is called, and a null listener still
        // selects the view on click.
        super.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (!isSelected) {
                    onClickListener?.onClick(v)
                    isSelected = !isSelected
                }
            }

        })
    }
}
