/*
 * Builds a clickable horizontal button from layout_progress_button, with a minimum size of 220 by
 * 45 dp, and changes its look by load state. setStatus first sets the background, the loading
 * indicator and the retry icon for LOADING, ERROR or DONE, then sets the label text and colour.
 * Views are looked up by id on every call rather than kept in fields.
 */
package com.garreza.beautyplus.libgame.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garreza.beautyplus.libgame.R
import com.garreza.beautyplus.libgame.util.dpToPx
import com.garreza.beautyplus.uimodule.view.loading.AVLoadingIndicatorView

class PenetrateProgressButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    //最小宽高
    private val minWidthDp = 220
    /**
     * Both minimums are in dp and go through dpToPx, so the pixel size scales with screen density.
     */
    private val minHeightDp = 45

    init {
        with(this) {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER
            isClickable = true
            //inflate布局
            LayoutInflater.from(context).inflate(R.layout.layout_progress_button, this)
            //设置宽高
            minimumWidth = minWidthDp.dpToPx(context)
            minimumHeight = minHeightDp.dpToPx(context)
            //设置背景
            setBackgroundResource(R.drawable.bg_btn_start_playgame)
        }
    }

    /**
     * Any other state leaves the background and icons as they were, but setTextViewStyle still
     * gives it the loading label.
     */
    fun setStatus(status: LoadState) {
        when (status) {
            LoadState.LOADING -> {
                showLoadingState()
            }
            LoadState.ERROR -> {
                showErrorState()
            }
            LoadState.DONE -> {
                showDoneState()
            }

            else -> {}
        }
        setTextViewStyle(status)
    }

    private fun showErrorState() {
        setBackgroundResource(R.drawable.bg_btn_start_playgame_error)
        findViewById<AVLoadingIndicatorView>(R.id.av_loading).hide()
        findViewById<ImageView>(R.id.iv_retry).visibility = VISIBLE
    }

    private fun showLoadingState() {
        // Loading uses the error background too; only DONE restores the normal one.
        setBackgroundResource(R.drawable.bg_btn_start_playgame_error)
        if (findViewById<ImageView>(R.id.iv_retry).visibility == VISIBLE) {
            findViewById<ImageView>(R.id.iv_retry).visibility = GONE
        }
        findViewById<AVLoadingIndicatorView>(R.id.av_loading).show()
    }

    private fun showDoneState() {
        findViewById<AVLoadingIndicatorView>(R.id.av_loading).hide()
        if (findViewById<ImageView>(R.id.iv_retry).visibility == VISIBLE) {
            findViewById<ImageView>(R.id.iv_retry).visibility = GONE
        }
        //设置背景
        setBackgroundResource(R.drawable.bg_btn_start_playgame)
    }

    private fun setTextViewStyle(status: LoadState) {
        // DONE uses white text. ERROR and every other state use app_color, ERROR with its own
        // string and the rest with the loading string.
        if (status == LoadState.DONE) {
            findViewById<TextView>(R.id.tv_text).text =
                resources.getText(R.string.dialog_pose_game_btn_text)
            findViewById<TextView>(R.id.tv_text).setTextColor(
                resources.getColor(
                    R.color.white
                )
            )
        } else if (status == LoadState.ERROR) {
            findViewById<TextView>(R.id.tv_text).text =
                resources.getText(R.string.dialog_pose_game_btn_error_text)
            findViewById<TextView>(R.id.tv_text).setTextColor(
                resources.getColor(
                    R.color.app_color
                )
            )
        } else {
            findViewById<TextView>(R.id.tv_text).text =
                resources.getText(R.string.dialog_pose_game_btn_loading_text)
            findViewById<TextView>(R.id.tv_text).setTextColor(
                resources.getColor(
                    R.color.app_color
                )
            )
        }
    }
}
