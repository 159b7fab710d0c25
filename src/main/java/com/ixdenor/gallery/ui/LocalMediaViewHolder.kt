/*
 * Holds the child views of one grid cell, looked up once when the holder is created so that
 * binding does not repeat findViewById; LocalMediaAdapter toggles their visibility, images and
 * text on every bind.
 */
package com.ixdenor.gallery.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdenor.gallery.R

class LocalMediaViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val durationView: TextView = itemView.findViewById(R.id.iv_local_multi_media_duration)
    val thumbnailView: ImageView = itemView.findViewById(R.id.iv_local_multi_media_thumbnail)
    val selectView: ImageView = itemView.findViewById(R.id.iv_local_multi_media_select)//勾选框
    val selectIndexView: TextView = itemView.findViewById(R.id.iv_local_multi_media_select_index)//序号
    val selectMaskView: View = itemView.findViewById(R.id.iv_local_multi_media_select_mask)
    val importedView: TextView = itemView.findViewById(R.id.iv_local_multi_media_imported)
}
