package com.ixdenor.feedx.base.gesture

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The root of a preview page: the video and the views drawn over it (like animations are added
 * here and removed when they end).
 */
class VideoEditorGestureLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
