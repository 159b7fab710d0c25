/*
 * Drives the camera page's overlay views: the front-light flash, the self-timer countdown digits,
 * the capture animation, the layout of the camera frame and tip, composition lines, effect tips
 * and the brush guide. initSmartBeauty must run first, since it binds the views that the other
 * methods read through SmartBeautyViews and registers the event listener that onDestroy removes.
 * The countdown chains a repeating timer, a shared scale animation and the caller's listener: each
 * tick shows and decrements delayTime until it reaches zero. Tip hiding runs through uiHandler on
 * the main looper, so a new tip can cancel the pending hide.
 */
package com.garreza.beautyplus.mc.preview.features

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import com.garreza.beautyplus.R
import com.garreza.beautyplus.operation.brush.guide.BrushGuideTask
import com.lemon.faceu.anim.CaptureAnimHelper
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.task.TaskDispatcher
import com.lemon.faceu.common.utils.CommonScreenUtils
import com.lemon.faceu.plugin.camera.misc.FlashLightAnim
import com.lemon.faceu.sdk.event.Event
import com.lemon.faceu.sdk.event.EventBus
import com.lemon.faceu.sdk.event.EventListener
import com.lemon.faceu.sdk.utils.CountdownTimer

class SmartBeautyController(val updateListener: SmartBeautyUpdateListener) {

    private var views = SmartBeautyViews()

    private var textAnimation: Animation? = null
    private var countdownTimer: CountdownTimer? = null
    /**
     * Digits still to show; counted down by the timer callback.
     */
    private var delayTime = 0
    private var endListener: CountdownListener? = null
    private var captureHelper: CaptureAnimHelper? = null
    private val uiHandler = Handler(Looper.getMainLooper())
    private var updateEventListener: EventListener? = null
    //  1秒
    val interval = 1000
    fun startFrontLight(activity: Activity) {
        views.rlFrontIncLight?.setBackgroundColor(-0x1)
        FlashLightAnim.startFlashLightAnim(views.rlFrontIncLight, activity, null)
    }

    fun stopFrontLight(activity: Activity) {
        FlashLightAnim.stopFlshLightAnim(views.rlFrontIncLight, activity)
    }

    fun initSmartBeauty(activity: Activity, rootView: View) {
        // On SmartBeautyUpdateEvent the owner is told and a completion tip is shown; the false
        // result is handed back to the event bus.
        updateEventListener = EventListener { event: Event? ->
            updateListener.onSmartBeautyCompleted()
            views.tipView?.show(R.string.tip_smart_beauty_completely)
            false
        }
        captureHelper = CaptureAnimHelper(activity)
        views.bindViews(rootView, activity)
        EventBus.getInstance().register("SmartBeautyUpdateEvent", updateEventListener)
    }


    private val timerCallback: CountdownTimer.TimeoutListener =
        object : CountdownTimer.TimeoutListener {
            // With time 3 the ticks show 3, 2 and 1, and the fourth tick, finding 0, stops the
            // timer and calls end.
            override fun onTimeout() {
                if (delayTime != 0) {
                    // The animation is loaded once and reused for every digit; clearAnimation lets
                    // it restart on the same view.
                    if (textAnimation == null) {
                        textAnimation = AnimationUtils.loadAnimation(
                            FuCore.getCore().context,
                            R.anim.anim_text_scale
                        )
                        textAnimation!!.setAnimationListener(textAnimationListener)
                    }
                    views.timeLapseNumberView?.clearAnimation()
                    views.timeLapseNumberView?.text = delayTime.toString()
                    views.timeLapseNumberView?.startAnimation(textAnimation)
                    delayTime--
                } else {
                    countdownTimer?.stopTimer()
                    endListener?.end()
                }
            }
        }

    //动画的监听器
    private val textAnimationListener: Animation.AnimationListener = object : Animation.AnimationListener {
        // Each digit is visible only while its scale animation plays and is hidden again when it
        // ends.
        override fun onAnimationStart(animation: Animation) {
            if (views.timeLapseNumberView != null) {
                views.timeLapseNumberView!!.visibility = View.VISIBLE
            }
        }

        override fun onAnimationEnd(animation: Animation) {
            if (views.timeLapseNumberView != null) {
                views.timeLapseNumberView!!.visibility = View.GONE
            }
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }


    /**
     * 开始计时
     */
    fun startCountdown(time: Int, listener: CountdownListener) {

        // Any running countdown is stopped first, so a restart replaces the old timer and listener
        // rather than running two.
        countdownTimer?.stopTimer()
        countdownTimer = CountdownTimer(Looper.getMainLooper(), timerCallback)
        countdownTimer!!.startIntervalTimer(0, interval.toLong())
        delayTime = time
        endListener = listener
    }

    /**
     * 终止计时
     */
    fun stopCountdown() {
        // Only stops the ticking: end is not called, and delayTime keeps its value until the next
        // start.
        countdownTimer?.stopTimer()
    }

    /**
     * 更新拍照UI
     */
    fun updateCaptureView() {
        captureHelper?.playCaptureAnim(views.photoCaptureView)
    }

    fun updateLayoutMargins(useBottom: Boolean, top: Int, bottom: Int) {
        // Throws if called before initSmartBeauty has bound cameraRectView, or if its parent is
        // not a RelativeLayout.
        val params: RelativeLayout.LayoutParams = views.cameraRectView!!.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = top
        params.bottomMargin = bottom
        views.cameraRectView!!.layoutParams = params

        // Passes the y of the frame's bottom edge: a 2000 px screen with bottom 300 gives 1700.
        updateTipLayout(CommonScreenUtils.getScreenHeight() - bottom, useBottom)
    }

    /**
     * 调整Tip提示的位置
     */

    private fun updateTipLayout(bottom: Int, useBottom: Boolean) {
        // Fresh params are built on each call, so rules from the earlier layout do not carry over.
        val layoutParams = ViewGroup.MarginLayoutParams(-2, CommonScreenUtils.dpToPx(40.0f))
        val newParams: RelativeLayout.LayoutParams
        if (useBottom) {
            layoutParams.setMargins(0, 0, 0, CommonScreenUtils.dpToPx(196.0f))
            newParams = RelativeLayout.LayoutParams(layoutParams)
            newParams.addRule(12)
        } else {
            // Without bottom alignment the tip sits 85 dp above the frame's bottom edge, measured
            // from the top.
            layoutParams.setMargins(0, bottom - CommonScreenUtils.dpToPx(85.0f), 0, 0)
            newParams = RelativeLayout.LayoutParams(layoutParams)
        }

        newParams.addRule(14)
        views.tipView?.setPadding(CommonScreenUtils.dpToPx(18.0f), 0, CommonScreenUtils.dpToPx(18.0f), 0)
        views.tipView?.layoutParams = newParams
    }

    /**
     * 设置构图参考线
     */
    fun setCompositionVisible(visible: Boolean) {
        views.compositionView?.showComposition(visible)
    }

    /**
     * 显示相机提示文字
     */
    fun showEffectTip(
        tipText: String?,
        durationMillis: Long,
        hasFilterChanged: Boolean
    ) {
        if (hasFilterChanged) {
            // A new tip cancels the pending hide, so it stays up for its full duration.
            uiHandler.post {
                views.effectTipsView?.setText(tipText)
                views.effectTipsView?.setVisibility(View.VISIBLE)
                uiHandler.removeCallbacks(hideTipRunnable)
                uiHandler.postDelayed(
                    hideTipRunnable,
                    durationMillis
                )
            }
        } else {
            // Without a filter change, any tip is hidden at once and its pending hide is
            // cancelled.
            uiHandler.post {
                views.effectTipsView?.setVisibility(View.GONE)
                uiHandler.removeCallbacks(hideTipRunnable)
            }
        }
    }

    val hideTipRunnable: Runnable = object : Runnable {
        override fun run() {
            views.effectTipsView?.setVisibility(View.GONE)
        }
    }

    fun onDestroy() {
        EventBus.getInstance().unregister("SmartBeautyUpdateEvent", updateEventListener)
    }

    // 涂鸦笔
    fun initBrushGuide(modelFolderDir: String?) {
        // Does nothing when the layout has no brush guide view; a null folder passes an empty
        // path.
        val brushGuideView = views.brushGuideView ?: return

        TaskDispatcher.instance.dispatch(BrushGuideTask(brushGuideView))
        if (modelFolderDir == null) {
            brushGuideView.init("")
        } else {
            brushGuideView.init("$modelFolderDir/brush.json")
        }
    }

    interface SmartBeautyUpdateListener {
        fun onSmartBeautyCompleted()
    }

    interface CountdownListener {
        fun end()
    }
}
