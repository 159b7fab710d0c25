/*
 * Caches the tab TextView once per holder, so binding skips repeated view lookups.
 */
package com.ss.android.ugc.lv.view

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ss.android.ugc.lv.R

class TypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvTab: TextView = itemView.findViewById(R.id.tv_camera_type)!!
}
