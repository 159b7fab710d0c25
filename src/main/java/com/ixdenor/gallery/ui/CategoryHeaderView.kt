/*
 * Builds a header with video and picture tabs, keeps which one is selected, and reports switches
 * through the callback given to createView. The initial setup and both click handlers go through
 * applyTabColors, so the text colors follow selectedCategory.
 */
package com.ixdenor.gallery.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixdenor.gallery.R

/**
 * 分类header 里面的分类可以切换，video  picture
 */
class CategoryHeaderView(
    private val parent: ViewGroup,
    initCategory: Category = Category.VIDEO
) {
    /**
     * Starts from the constructor argument and persists across clicks; createView reads it for the
     * initial colors.
     */
    private var selectedCategory: Category = initCategory

    fun createView(onCategoryChangeListener: (Category) -> Unit): View {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.grid_select_header_layout, parent, false)
        val tvVideo = v.findViewById<TextView>(R.id.select_header_video)
        val tvPicture = v.findViewById<TextView>(R.id.select_header_picture)

        tvVideo.setOnClickListener {
            // Clicking the tab that is already selected returns early, so the listener fires only
            // on a real change.
            if (selectedCategory == Category.VIDEO) return@setOnClickListener
            selectedCategory = Category.VIDEO
            applyTabColors(selectedCategory, tvPicture, tvVideo)
            onCategoryChangeListener(Category.VIDEO)
        }

        tvPicture.setOnClickListener {
            if (selectedCategory == Category.IMAGE) return@setOnClickListener
            selectedCategory = Category.IMAGE
            applyTabColors(selectedCategory, tvPicture, tvVideo)
            onCategoryChangeListener(Category.IMAGE)
        }


        // Colors the tabs once at creation; with the default VIDEO, picture gets the unselected
        // color.
        applyTabColors(selectedCategory, tvPicture, tvVideo)

        return v
    }

    private fun applyTabColors(category: Category, tvPicture: TextView, tvVideo: TextView) {
        if (category == Category.VIDEO) {
            tvPicture.setTextColor(0x66474747)
            // This literal is above Int.MAX_VALUE, so it is written as a Long and narrowed with
            // toInt; the 32 bits stay the same.
            tvVideo.setTextColor(0xFF474747L.toInt())
        } else {
            tvVideo.setTextColor(0x66474747)
            tvPicture.setTextColor(0xFF474747L.toInt())
        }
    }

    enum class Category { VIDEO, IMAGE }
}
