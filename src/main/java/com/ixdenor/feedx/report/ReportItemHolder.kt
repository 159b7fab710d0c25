/*
 * ViewHolder for one report reason row; it looks up the reportName view once and casts it to
 * TextView.
 */
package com.ixdenor.feedx.report

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdenor.feedx.R

class ReportItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val reportNameView: TextView = itemView.findViewById<View>(R.id.reportName) as TextView
}
