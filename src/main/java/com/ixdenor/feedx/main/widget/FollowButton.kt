/*
 * Follow button that maps a relation state to a label, text color, leading icon and background, or
 * to a loading indicator. The constructor inflates a layout with children tagged button and
 * loading, reads a style and an initial state from XML attributes, and sets the state last. Every
 * assignment to state redraws through refreshState. refreshState does nothing while the view is
 * not VISIBLE, so a state set while hidden appears only once state is assigned again.
 */
package com.ixdenor.feedx.main.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.bytedance.common.utility.view.DrawableCenterTextView
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.StateViewGroupLayout
import com.ixdenor.feedx.main.bean.RelationInfo.Relation as FollowState
import com.ixdenor.feedx.util.GradientUtils
import com.ixdenor.feedx.util.setLocation
import com.ixdenor.infrastructure.device.ScreenSizeUtils

class FollowButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved once in init; refreshState picks either the follow pair or the followed pair.
     */
    private val followTextColor: Int
    private val followedTextColor: Int
    private val followBackground: GradientDrawable
    private val followedBackground: GradientDrawable
    private val stateView: StateViewGroupLayout
    private val loadingView: View
    private val button: DrawableCenterTextView

    var state: FollowState = FollowState.FOLLOW_NONE
        set(value) {
            field = value
            refreshState()
        }

    /**
     * Drawable resource ids for the leading icon, where 0 means no icon; every style branch in
     * init leaves them at 0.
     */
    private var followIcon: Int = 0
    private var followedIcon: Int = 0
    private var mutualIcon: Int = 0

    init {
        followTextColor = ContextCompat.getColor(context, R.color.white)
        followBackground = GradientUtils.createGradient(
            ContextCompat.getColor(context, R.color.bg_follow_btn1),
            ScreenSizeUtils.dp2px(2f)
        )
        followedBackground = GradientUtils.createGradient(
            ContextCompat.getColor(context, R.color.bg_follow_btn2),
            ScreenSizeUtils.dp2px(2f)
        )

        LayoutInflater.from(context).inflate(R.layout.btn_follow_layout, this, true)
        stateView = findViewById(R.id.stateView)
        // Children are found by tag, and refreshState passes the same strings to
        // stateView.showState.
        button = findViewWithTag<DrawableCenterTextView>("button")
        loadingView = findViewWithTag("loading")
        loadingView.setLocation(-2, ScreenSizeUtils.dp2px(11f))
        // The 14dp default is converted to raw pixels, so it follows screen density; setTextSize
        // below also takes pixels.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSizeUtils.dp2px(14f).toFloat())

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FollowButton, defStyleAttr, 0)
        val style = typedArray.getInt(R.styleable.FollowButton_style, 0)
        // followedTextColor is a val, so every branch must assign it: style 0 uses
        // transparent_40p_white, style 1 uses transparent_50p_white with 4dp icon padding, and any
        // other value uses transparent_60p_white with 7dp padding.
        when (style) {
            0 -> {
                followedTextColor = ContextCompat.getColor(context, R.color.transparent_40p_white)
                followIcon = 0
                followedIcon = 0
                mutualIcon = 0
            }
            1 -> {
                followedTextColor = ContextCompat.getColor(context, R.color.transparent_50p_white)
                button.setCompoundDrawablePadding(ScreenSizeUtils.dp2px(4f))
            }
            else -> {
                followedTextColor = ContextCompat.getColor(context, R.color.transparent_60p_white)
                followedIcon = 0
                mutualIcon = 0
                button.setCompoundDrawablePadding(ScreenSizeUtils.dp2px(7f))
            }
        }

        // Assigned last because the setter runs refreshState, which needs button and the colors.
        // The attribute is an ordinal into the relation values, defaulting to 0, and an index past
        // the last value throws.
        state = FollowState.values()[typedArray.getInt(R.styleable.FollowButton_state, 0)]
        typedArray.recycle()
    }

    /**
     * Overrides the 14dp default; the value is taken as pixels.
     */
    fun setTextSize(textSize: Int) {
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
    }

    private fun refreshState() {
        if (visibility != View.VISIBLE) {
            return
        }

        when (state) {
            // FOLLOW_NONE and FOLLOW_YOU render the same way, with the follow text, color and
            // background.
            FollowState.FOLLOW_NONE, FollowState.FOLLOW_YOU -> {
                stateView.showState("button")
                button.setText(R.string.follow)
                button.setTextColor(followTextColor)
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(followIcon, 0, 0, 0)
                ViewCompat.setBackground(this, followBackground)
            }

            FollowState.FOLLOW_ME -> {
                stateView.showState("button")
                button.setText(R.string.followed)
                button.setTextColor(followedTextColor)
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(followedIcon, 0, 0, 0)
                ViewCompat.setBackground(this, followedBackground)
            }

            // Differs from FOLLOW_ME only in its label and icon; both use the followed color and
            // background.
            FollowState.FOLLOW_BI -> {
                stateView.showState("button")
                button.setText(R.string.mutual)
                button.setTextColor(followedTextColor)
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(mutualIcon, 0, 0, 0)
                ViewCompat.setBackground(this, followedBackground)
            }

            FollowState.FOLLOW_LOADING -> {
                // Only the visible child and the background change; the button keeps its earlier
                // text and color.
                stateView.showState("loading")
                ViewCompat.setBackground(this, followedBackground)
            }

            else -> {

            }
        }

        // Re-centered after every redraw, including the loading case.
        button.gravity = Gravity.CENTER
    }
}
