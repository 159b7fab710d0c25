/*
 * Draws a pill-shaped progress bar behind a text view's label. Each constructor calls init to
 * create the colours, paints and reusable rectangles before any drawing. setProgress stores a
 * fraction that onDraw turns into a split point, filling the part left of it with the opaque
 * colour and the part right of it with the translucent one, then lets the text draw on top.
 */
package com.garreza.beautyplus.libadbanner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

open class ProgressButton : AppCompatTextView {
    constructor(context: Context):super(context){init()}
    constructor(context: Context,attrs:AttributeSet):super(context,attrs){init()}
    constructor(context: Context,attrs:AttributeSet,defStyleAttr:Int):super(context,attrs,defStyleAttr){init()}

    /**
     * 进度条颜色
     */
    private var trackColor:Int = 0
    /**
     * Same RGB as trackColor at full alpha, where the track uses 102 of 255, about 40% opacity.
     */
    private var progressColor:Int = 0

    /**
     * 画笔
     */
    private lateinit var trackPaint:Paint
    private lateinit var progressPaint:Paint

    /**
     * 矩形变量
     */
    private lateinit var fullRect:RectF
    private lateinit var trackRect:RectF
    private lateinit var progressRect:RectF

    /**
     * 进度条百分比
     */
    private var mProgress = 1.0f

    /**
     * Must finish before the first onDraw, since the paints and rectangles are lateinit and would
     * throw if read unset.
     */
    private fun init(){
        // 设置颜色
        trackColor = Color.argb(102,255,138,180)
        progressColor = Color.argb(255,255,138,180)

        // 设置画笔
        trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = trackColor
            style = Paint.Style.FILL
        }
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = progressColor
            style = Paint.Style.FILL
        }
        // 设置矩形
        fullRect = RectF()
        trackRect = RectF()
        progressRect = RectF()
    }

    /**
     * Stored without clamping and read on the next onDraw as a fraction of the width, where 0.0 to
     * 1.0 spans empty to full.
     */
    fun setProgress(progress:Float){
        mProgress = progress
    }
    /**
     * Both layers draw the same full rounded rectangle, each clipped to its own side, so the
     * rounded ends stay intact at any split. Example: width 200 and progress 0.25 give progressW
     * 50, with the opaque part on 0 to 50 and the track on 50 to 200. At 1.0 only the opaque part
     * is drawn, at 0.0 only the track; super.onDraw comes last so the label paints over both.
     */
    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        val r = getRadius()
        val progressW = mProgress * w
        updateRects(w,h,progressW)

        // 绘制剩余进度条
        if(mProgress < 1.0f){
            canvas.save()
            canvas.clipRect(trackRect)
            canvas.drawRoundRect(fullRect,r,r,trackPaint)
            canvas.restore()
        }

        // 绘制当前进度
        if(mProgress > 0.0f){
            canvas.save()
            canvas.clipRect(progressRect)
            canvas.drawRoundRect(fullRect,r,r,progressPaint)
            canvas.restore()
        }

        super.onDraw(canvas)
    }

    private fun updateRects(w:Float,h:Float,progressW:Float){
        // 更新矩形的显示位置、大小
        fullRect.set(0.0f,0.0f,w,h)
        trackRect.set(progressW,0.0f,w,h)
        progressRect.set(0.0f,0.0f,progressW,h)
    }

    /**
     * Half the height makes fully round ends; subclasses may override this for a different corner
     * radius.
     */
    open fun getRadius():Float{
        return height * 0.5f
    }
}
