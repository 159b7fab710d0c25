package com.lemon.faceu.mainpage.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.lemon.faceu.mainpage.model.PageBtnInfo

/**
 * One entry of the home page's grid: its picture, and the server entry it shows (null while the
 * built-in entry shows).
 */
class MPPagerItem @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var btnInfo: PageBtnInfo? = null
}
