/*
 * A loading indicator: a 100 dp square dialog whose Lottie animation plays while the dialog is
 * started and is cancelled when it stops.
 */
package com.ss.android.ugc.lv.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import com.airbnb.lottie.LottieAnimationView
import com.ss.android.ugc.lv.R
import com.ss.android.ugc.lv.util.SizeUtil

private val DIALOG_SIZE = SizeUtil.dp2px(100f)

internal class LoadingDialog(context: Context) : AppCompatDialog(context) {
    private lateinit var loadingView: LottieAnimationView

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_loading, null)
        setContentView(contentView, ViewGroup.LayoutParams(DIALOG_SIZE, DIALOG_SIZE))
        // Assigned in onCreate, which runs before onStart, so onStart and onStop can use this
        // lateinit view.
        loadingView = contentView.findViewById(R.id.ivLoading)!!
    }

    override fun onStart() {
        super.onStart()
        loadingView.playAnimation()
    }

    override fun onStop() {
        loadingView.cancelAnimation()
        super.onStop()
    }

    override fun dismiss() {
        try {
            // An IllegalArgumentException from dismissing, such as when the window is no longer
            // attached, is logged instead of reaching the caller.
            super.dismiss()
        } catch (e: IllegalArgumentException) {
            Log.w("LoadingDialog", "ex: $e")
        }
    }
}
