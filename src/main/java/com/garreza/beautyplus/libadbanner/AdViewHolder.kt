/*
 * Groups one ad's rendered views; any may be null, and BannerAdHelper wires clicks only on
 * non-null ones.
 */
package com.garreza.beautyplus.libadbanner

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class AdViewHolder(val layout: ViewGroup?,
                   val thumbnail: View?,
                   val title: TextView?,
                   val description: TextView?,
                   val button: ProgressButton?)
