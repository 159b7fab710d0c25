package com.garreza.beautyplus.mc.preview.business.module

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The tip line over the camera's bottom bar (view_panel_business_tips) that shows what the applied
 * effect asks to tell the user.
 */
class BusinessTipsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs)
