/*
 * An item in the type bar: the type constant, its label, and its size.
 */
package com.ss.android.ugc.lv.view

import android.widget.RelativeLayout

data class CameraTypeData(val type: Int, val title: String, val layoutParams: RelativeLayout.LayoutParams)
