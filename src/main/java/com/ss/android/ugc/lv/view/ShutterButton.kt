/*
 * A round camera shutter that hosts one Lottie center view and draws a half-transparent white disc
 * and red recording arcs behind it. Clicks on the center view are routed by shutterType: photo
 * mode fires onTakePicture, and long-video mode asks to start, pauses, or reports a full recording
 * through ShutterEventListener. The host drives the state by calling onCameraTypeChanged, then
 * setMaxRecordDuration before setRecordSegmentList, and playStartRecord once recording has really
 * begun. Segment durations become start and sweep angles, which dispatchDraw paints under the
 * child. Every Lottie composition is parsed asynchronously by applyRes, so callbacks can arrive
 * after later state changes.
 */
package com.ss.android.ugc.lv.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.RawRes

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.ss.android.ugc.lv.R
import com.ss.android.ugc.lv.util.SizeUtil

/**
 * Video photo shutter button.Supports switching shutter type, respondes to shutter event callback.
 */
class ShutterButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ViewGroup(context, attrs, defStyleAttr) {

    companion object {

        private const val TAG = "ShutterButton"

        /**
         * Measured size used when neither spec is EXACTLY, and also the end value of the
         * disc-growing animation (VIEW_SIZE / 2).
         */
        private val VIEW_SIZE = SizeUtil.dp2px(115f)

        private val CENTER_VIEW_SIZE = SizeUtil.dp2px(70f)

        /**
         * The arc rect is inset by half this width on each side, so the stroke stays inside the
         * view bounds.
         */
        private val CIRCLE_STROKE_WIDTH_MAX = SizeUtil.dp2px(5f)

        /**
         * These values match ShutterType.typeValue, and shutterType holds one of them.
         */
        const val PHOTO = 1
        const val LONG_VIDEO = 2

        /**
         * Width of visual divider
         */
        private const val DIVIDER_WIDTH = 1

        /**
         * Packs the old type into the high 16 bits and the new type into the low bits, so one Int
         * names a transition. For example, PHOTO to LONG_VIDEO is (1 shl 16) or 2 = 65538.
         */
        private const val SHIFT = 0x00000010

        private const val NORMAL_TO_LONG = (PHOTO shl SHIFT) or LONG_VIDEO
        private const val LONG_TO_NORMAL = (LONG_VIDEO shl SHIFT) or PHOTO
    }

    /*UI*/
    private lateinit var centerView: LottieAnimationView

    /**
     * paintOutBg fills the disc and paintProgressArc strokes the segment ring.
     */
    private lateinit var paintOutBg: Paint
    private lateinit var paintProgressArc: Paint

    private lateinit var arcRect: RectF
    private val outBgColor = Color.parseColor("#80ffffff")
    private val progressColor = Color.parseColor("#f1385b")

    /**
     * Holds the durations last passed to setRecordSegmentList. The two angle lists below run
     * parallel to it, index for index.
     */
    private lateinit var recordDurationList: MutableList<Long>

    /**
     * The start angels of each paragraph in degrees
     */
    private lateinit var progressStartAngelList: MutableList<Float>

    /**
     * The angels of each paragraph in degrees
     */
    private lateinit var progressSweepAngelList: MutableList<Float>

    /**
     * Max clip duration which user could take
     */
    private var maxRecordDuration = 1L

    /**
     * isRecording picks pause or start on a long-video click. isLongVideoRecordPause picks resume
     * or first start in playStartRecord. recordFull latches so onRecordFinish fires once per fill.
     */
    private var isRecording = false
    private var isLongVideoRecordPause = false
    private var recordFull = false

    var shutterType = PHOTO
        private set
    /**
     * The previous type, combined with shutterType to pick the transition animation.
     */
    private var lastType = PHOTO

    /**
     * Disc radius driven by mCenterAnimator. At 0 the radius getter yields 0, so no disc shows.
     */
    private var sizeRecordRadius = 0f

    private var shutterEventListener: ShutterEventListener? = null

    /**
     * When false, clicks in both modes do nothing.
     */
    var clickAble = true

    init {
        // Sized for the default VIEW_SIZE here. drawDecorator resets it to the measured width on
        // every draw.
        arcRect =
            RectF(
                CIRCLE_STROKE_WIDTH_MAX / 2f, CIRCLE_STROKE_WIDTH_MAX / 2f,
                VIEW_SIZE - CIRCLE_STROKE_WIDTH_MAX / 2f, VIEW_SIZE - CIRCLE_STROKE_WIDTH_MAX / 2f
            )

        paintProgressArc = Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = CIRCLE_STROKE_WIDTH_MAX.toFloat()
            // BUTT caps keep segment ends flat, so the 1-degree divider gaps stay visible.
            strokeCap = Paint.Cap.BUTT
            isAntiAlias = true
            isDither = true
            color = progressColor
        }

        paintOutBg = Paint().apply {
            color = outBgColor
            isAntiAlias = true
            isDither = true
        }

        recordDurationList = ArrayList()
        progressStartAngelList = ArrayList()
        progressSweepAngelList = ArrayList()

        centerView = LottieAnimationView(context)
        centerView.isClickable = false
        centerView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // Fixed 70dp LayoutParams, so measureChild gives the child an exact CENTER_VIEW_SIZE
        // square whatever the parent spec is.
        val params = ViewGroup.LayoutParams(CENTER_VIEW_SIZE, CENTER_VIEW_SIZE)
        addView(centerView, params)
        // Preloads the type-change composition and parks it with speed 0, so nothing plays until a
        // type change.
        context.applyRes(R.raw.camera_to_video_full,
            object:OnCompositionLoaded{
                override fun loaded(composition: LottieComposition) {
                    // A type change's animation that loaded first is already playing: speed 0
                    // would stall it (it never ends).
                    if(centerView==null || centerView.isAnimating)return
                    centerView.setComposition(composition)
                    centerView.speed = 0f //don't play anim at first
                    centerView.repeatCount = 0
                }

            }
        )

        // Clicks on the center view are the only input path, and they dispatch on the current
        // type.
        centerView.setOnClickListener {
            setupShutterLsn()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The decorator is drawn before the children, so the disc and arcs sit under the Lottie
        // view.
        drawDecorator(canvas)
        super.dispatchDraw(canvas)
    }

    private fun drawDecorator(canvas: Canvas) {

        // Both axes use measuredWidth. This relies on onMeasure always setting a square size.
        arcRect.set(
            CIRCLE_STROKE_WIDTH_MAX / 2f,
            CIRCLE_STROKE_WIDTH_MAX / 2f,
            measuredWidth - CIRCLE_STROKE_WIDTH_MAX / 2f,
            measuredWidth - CIRCLE_STROKE_WIDTH_MAX / 2f
        )

        when (shutterType) {
            PHOTO -> {
                drawNormalShutter(canvas)
            }
            LONG_VIDEO -> {
                drawLongShutter(canvas)
            }
        }
    }

    private fun drawNormalShutter(canvas: Canvas) {
        paintProgressArc.color = Color.WHITE
        canvas.drawCircle(measuredWidth / 2f, measuredHeight / 2f, radius, paintOutBg)
        canvas.drawArc(arcRect, 270f, 0f, false, paintProgressArc)
    }

    private fun drawLongShutter(canvas: Canvas) {
        canvas.drawCircle(measuredWidth / 2f, measuredHeight / 2f, radius, paintOutBg)

        // Restored on every draw because drawNormalShutter turns this shared paint white.
        paintProgressArc.color = progressColor

        if (recordDurationList.isEmpty() ||
            progressSweepAngelList.isEmpty()
        ) {
            return
        }

        // Each segment is drawn from its start angle and trimmed by DIVIDER_WIDTH degrees. For
        // example, a 90° segment starting at 270 (top) draws 89°, which leaves a 1° gap before the
        // next one.
        progressSweepAngelList.forEachIndexed { index, angel ->
            canvas.drawArc(
                arcRect, progressStartAngelList[index], angel - DIVIDER_WIDTH, false,
                paintProgressArc
            )
        }
    }

    /**
     * Clamps the animated radius to half the width so the disc never spills past the view.
     */
    private val radius
        get() = minOf(sizeRecordRadius, measuredWidth / 2f)

    /**
     * 0-360
     */
    private fun calculateAngel(duration: Long): Float {
        // For example, with max 60000 and a duration of 15000: 360 / 60000 = 0.006 per unit, times
        // 15000 = 90°.
        val onePercentAngel = 360.0f / maxRecordDuration
        return duration.times(onePercentAngel)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val targetSize: Int
        // If either axis is EXACTLY, the smaller of the two sizes is taken, so EXACTLY 300 by 200
        // gives 200 by 200. Otherwise the fixed VIEW_SIZE is used, and any AT_MOST bound is
        // ignored.
        if (widthMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY) {
            targetSize = minOf(width, height)
        } else {
            targetSize = VIEW_SIZE
        }

        measureChild(centerView, widthMeasureSpec, heightMeasureSpec)

        setMeasuredDimension(targetSize, targetSize)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        //centerView
        val width = centerView.measuredWidth
        val height = centerView.measuredHeight

        // Centers the child. shr 1 halves the slack, so a 300 parent with a 200 child gives an
        // offset of 50.
        val horizontalPadding = (measuredWidth - width) shr 1
        val verticalPadding = (measuredHeight - height) shr 1

        centerView.layout(
            horizontalPadding, verticalPadding,
            width + horizontalPadding, height + verticalPadding
        )
    }

    fun setShutterEventLsn(listener: ShutterEventListener) {
        this.shutterEventListener = listener
    }

    private fun setupShutterLsn() {
        when (shutterType) {
            PHOTO -> {
                onNormalShutterClick()
            }
            LONG_VIDEO -> {
                onLongVideoShutterClick()
            }
        }
    }

    private fun onNormalShutterClick() {

        if (!clickAble) {
            return
        }
        // A photo click clears the recording flag whatever state it was in.
        isRecording = false

        shutterEventListener?.onTakePicture()
        Log.i(TAG, "onNormalShutterClick")

    }

    /**
     * Checks run in order: the clickAble gate, then the full latch, then pause or start. Start
     * only notifies the host and does not set isRecording; the host must call playStartRecord, or
     * the next click asks to start again.
     */
    private fun onLongVideoShutterClick() {

        if (!clickAble) {
            Log.i(TAG, "!clickAble")
            return
        }
        if (recordFull) {
            shutterEventListener?.clickOnRecordFull()
            Log.i(TAG, "recordFull")
            return
        }

        if (isRecording) { //pause
            playPauseRecord()
            Log.i(TAG, "onLongVideoShutterClick pause")
        } else { //start
            shutterEventListener?.onStartRecord()
            Log.i(TAG, "onLongVideoShutterClick start")
        }
    }

    fun onCameraTypeChanged(shutterType: ShutterType) {
        // The old type is saved before it is overwritten, so playTypeChangedAnim can build the
        // transition key. Recording state is not reset here.
        lastType = this.shutterType
        this.shutterType = shutterType.typeValue
        playTypeChangedAnim()
    }

    /**
     * Angles already built are not recomputed, so call this before setRecordSegmentList.
     */
    fun setMaxRecordDuration(maxDuration: Long) {
        maxRecordDuration = maxDuration
        Log.i(TAG, "maxRecordDuration = $maxDuration")
    }

    fun setRecordSegmentList(list: List<Long>) {

        // An empty list resets the UI and state of the current mode instead of drawing zero
        // segments.
        if (list.isEmpty()) {
            resetUiStatus(shutterType)
            Log.i(TAG, "segments is empty, resetUiStatus")
            return
        }

        var totalRecordTime = 0L
        // Angles start at 270, the top in canvas coordinates, and grow clockwise. For example,
        // with max 60000 and segments [15000, 30000], the starts are 270 and 360 and the sweeps
        // are 90 and 180; the total of 45000 is below max, so the recording is not full.
        var currentAngle = 270f

        recordDurationList.clear()
        recordDurationList.addAll(list)

        progressStartAngelList.clear()
        progressSweepAngelList.clear()

        recordDurationList.forEach { duration ->

            val sweepAngel = calculateAngel(duration)

            progressStartAngelList.add(currentAngle)
            progressSweepAngelList.add(sweepAngel)

            currentAngle += sweepAngel
            totalRecordTime += duration
        }

        // Only the first transition to full notifies the host and plays the pause animation. Later
        // calls while still full only redraw, and dropping below max clears the latch.
        if (totalRecordTime >= maxRecordDuration) { // check if full
            if (!recordFull) {
                Log.i(TAG, "record end")
                recordFull = true
                shutterEventListener?.onRecordFinish()
                this.isRecording = false
                playLongVideoRecordPauseAnim()
            }
            invalidate()

        } else {
            recordFull = false
            invalidate()
        }
    }

    /**
     * A paused recording resumes with the resume animation. Otherwise the first-start path also
     * grows the disc.
     */
    fun playStartRecord() {
        isRecording = true
        playStartLongVideoRecordAnim()
        Log.i(TAG, "playStartRecord")
    }

    /**
     * Reached from a long-video click while recording, and open to the host. It always notifies
     * onRecordPause.
     */
    fun playPauseRecord() {
        this.isRecording = false
        playLongVideoRecordPauseAnim()
        shutterEventListener?.onRecordPause()
        Log.i(TAG, "playPauseRecord")
    }

    private fun playTypeChangedAnim() {

        var targetRes = 0
        var reverse = false
        // For example, LONG_VIDEO to PHOTO gives (2 shl 16) or 1 = 131073, which is
        // LONG_TO_NORMAL. An unchanged type matches neither case, so targetRes stays 0 and nothing
        // plays.
        when ((lastType shl SHIFT) or shutterType) {
            NORMAL_TO_LONG -> {
                targetRes = R.raw.camera_to_video_full
            }
            LONG_TO_NORMAL -> {
                targetRes = R.raw.camera_to_video_full
                reverse = true
            }
            else -> {
            }
        }

        if (targetRes != 0) {
            // Both directions share one composition; the reverse case plays it with negative
            // speed.
            val progress = if (reverse) 0f else 1f
            val speed = if (reverse) -1f else 1f

            context.applyRes(targetRes, object : OnCompositionLoaded {
                override fun loaded(composition: LottieComposition) {
                    if(centerView==null)return

                    centerView.setComposition(composition)
                    centerView.repeatCount = 0
                    centerView.progress = progress
                    centerView.speed = speed
                    centerView.playAnimation()
                }

            })
        }
    }

    private fun playStartLongVideoRecordAnim() {
        if (isLongVideoRecordPause) {
            playLongVideoRecordResumeAnim()
        } else {
            context.applyRes(
                R.raw.video,
                object :
                    OnCompositionLoaded {
                    override fun loaded(composition: LottieComposition) {
                        centerView.setComposition(composition)
                        centerView.repeatCount = 0
                        centerView.progress = 0f
                        centerView.speed = 1f
                    }
                })

            // Drives the composition's progress from 0 to 1 over 100 ms alongside the disc growth.
            val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
            valueAnimator.addUpdateListener { value ->
                centerView.progress = value.animatedValue as Float
            }
            val duration = 100
            valueAnimator.duration = duration.toLong()
            valueAnimator.start()
            animateCenter(duration)
        }
    }

    /**
     * The animator is created once and reused. It grows sizeRecordRadius from CENTER_VIEW_SIZE / 2
     * to VIEW_SIZE / 2 and redraws on each frame.
     */
    private fun animateCenter(duration: Int) {
        if (mCenterAnimator == null) {
            mCenterAnimator = ObjectAnimator.ofFloat(CENTER_VIEW_SIZE / 2f, VIEW_SIZE / 2f)
            mCenterAnimator?.addUpdateListener { animation ->
                sizeRecordRadius = animation.animatedValue as Float
                invalidate()
            }
        }
        mCenterAnimator?.apply {
            setDuration(duration.toLong())
            start()
        }
    }

    private fun playLongVideoRecordPauseAnim() {
        // Sets the flag so the next playStartRecord takes the resume path. The pause composition
        // plays backwards (speed -1).
        isLongVideoRecordPause = true
        centerView.cancelAnimation()
        centerView.repeatCount = 0

        context.applyRes(R.raw.video_pause, object: OnCompositionLoaded{
            override fun loaded(composition: LottieComposition) {
                centerView.setComposition(composition)
                centerView.progress = 0f
                centerView.speed = -1f
                centerView.playAnimation()
            }
        })
    }

    private fun playLongVideoRecordResumeAnim() {
        // Plays the same pause composition forwards.
        isLongVideoRecordPause = false
        centerView.cancelAnimation()
        centerView.repeatCount = 0
        context.applyRes(R.raw.video_pause, object: OnCompositionLoaded{
            override fun loaded(composition: LottieComposition) {
                centerView.setComposition(composition)
                centerView.progress = 0f
                centerView.speed = 1f
                centerView.playAnimation()
            }
        })
    }

    private fun resetUiStatus(showButtonType: Int) {
        when (showButtonType) {
            // PHOTO only parks the animation. LONG_VIDEO also clears the recording flags, the disc
            // radius and the segment lists.
            PHOTO -> {
                //set anim to start location
                resetBtnStatus(showButtonType)
            }
            LONG_VIDEO -> {
                //reset status, notify, reset anim
                isRecording = false
                isLongVideoRecordPause = false
                recordFull = false
                sizeRecordRadius = 0f
                recordDurationList.clear()
                progressStartAngelList.clear()
                progressSweepAngelList.clear()
                resetBtnStatus(showButtonType)
            }
        }
        invalidate()
    }

    /**
     * Takes a typeValue. Photo parks the transition on its first frame and long video on its last
     * frame, matching where each type-change direction ends.
     */
    private fun resetBtnStatus(shutterBtnTypeOrdinal: Int) {
        when (shutterBtnTypeOrdinal) {
            PHOTO -> {
                centerView.speed = 1f
                centerView.setAnimation(R.raw.camera_to_video_full)
                centerView.repeatCount = 0
                centerView.progress = 0f
            }
            LONG_VIDEO -> {
                centerView.speed = 1f
                centerView.setAnimation(R.raw.camera_to_video_full)
                centerView.repeatCount = 0
                centerView.progress = 1f
            }
        }
    }

    private var mCenterAnimator: ValueAnimator? = null


    private fun Context.applyRes(
        @RawRes res: Int,
        listener: OnCompositionLoaded
    ) {
        // 根据传的资源文件动态得到InputStream
        val inputStream = this.resources.openRawResource(res)
        runCatching {
            // The resource id is the cache key, so repeat loads of one resource can reuse the
            // parsed composition. listener.loaded runs only for a non-null result.
            LottieCompositionFactory.fromJsonInputStream(inputStream, res.toString())
                .addListener(
                    LottieListener<LottieComposition> { composition ->
                        composition?.let { listener.loaded(it) }
                    }
                )
        }.onFailure { e ->
            Log.e(TAG, "applyRes error: ${e.message}")
        }
    }

}
