/*
 * Full-screen liquify editor. onCreate takes the bitmap from LiquifyCache and finishes at once if
 * it is missing or recycled. Otherwise it builds a LiquifyRender on a GL view that draws only when
 * asked, then wires the level picker, undo, compare, export and close controls to it. Each handler
 * changes render state and then calls requestRender, because the view redraws only when dirty. The
 * render reports edits back through onEditStateChanged. Export and close both finish with
 * RESULT_OK and the cache path; only export sets the clear flag from whether edits exist.
 */
package com.garreza.beautyplus.liquify

import android.app.Activity
import android.content.Intent
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.garreza.beautyplus.R
import com.garreza.beautyplus.datareport.helper.ReportHelper
import com.garreza.beautyplus.liquify.renders.LiquifyRender
import com.garreza.beautyplus.mc.preview.setting.module.panel.AutoHideTimer
import com.garreza.beautyplus.uimodule.view.LevelsView
import com.lemon.faceu.common.storage.PreferenceStore
import com.lemon.libgraphic.LMGraphic
import com.lm.components.utils.ClickUtils

class LiquifyActivity : Activity(), EditStateListener {
    lateinit var render: LiquifyRender

    private lateinit var graphicView: GraphicView
    /**
     * 1-based index of the selected level, used only in reports; the default 3 matches
     * levelArray[2], which onCreate applies at start.
     */
    private var range = 3


    private val levelArray = intArrayOf(55, 100, 150, 195, 240)
    /**
     * Intensity keyed by the radius values in levelArray, not by index.
     */
    private val level2Intensity = SparseArray<Float>().apply {
        put(55, 0.6f)
        put(100, 0.3f)
        put(150, 0.3f)
        put(195, 0.3f)
        put(240, 0.2f)
    }

    /**
     * Re-enables undo and sets its active icon only while edits exist; disabling happens in the
     * undo handler. The tip is hidden and the current range reported on every call.
     */
    override fun onEditStateChanged() {
        if (render.hasEdits()){
            findViewById<ImageButton>(R.id.go_back).apply {
                isClickable = true
            }
            findViewById<ImageButton>(R.id.go_back).setImageResource(R.drawable.ic_liquify_back_p)
        }
        findViewById<TextView>(R.id.tv_tips).apply{
            visibility = View.GONE
        }
        ReportHelper.reportLiquifyEdit(range)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, which runs further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        }
        val originalBitmap = LiquifyCache.getInstance().bitmap
        // Returning here leaves render uninitialized, which is why onDestroy checks isInitialized.
        if (originalBitmap == null || originalBitmap.isRecycled) {
            finish()
            return
        }

        LMGraphic.init(this)
        val graphicLayout = GraphicLayout(this)
        graphicView = graphicLayout.graphicView
        render = LiquifyRender(this, graphicLayout, originalBitmap).apply {
            setEditStateListener(this@LiquifyActivity)
        }
        graphicView.setRenderer(render)
        // Keeps the EGL context across pause so GL state does not have to be rebuilt on resume.
        graphicView.preserveEGLContextOnPause = true
        graphicView.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY

        setContentView(R.layout.activity_liquify)
        findViewById<LevelsView>(R.id.levels).setLevels(levelArray)
        findViewById<LevelsView>(R.id.levels).setOnLevelsSelectListener(object :  LevelsView.LevelSelectListener{
            override fun onLevelSelected(level: Int) {
                // Selections are ignored when ClickUtils.isFastClick(50) reports a fast click.
                if (ClickUtils.isFastClick(50))
                    return
                render.setRadius(level, true)
                render.intensity = level2Intensity[level]
                // For example, level 195 is index 3, so range becomes 4.
                range = levelArray.indexOf(level) + 1
                ReportHelper.reportLiquifyLevel(range)
            }
        })

        // Initial state is the middle level: radius 150 with intensity 0.3.
        render.setRadius(levelArray[2], false)
        render.intensity = level2Intensity[levelArray[2]]

        findViewById<ImageButton>(R.id.export).setOnClickListener {
            // The callback runs from onExport after the exported bitmap is stored in the cache. It
            // returns whether edits exist, so the caller can clear, along with the cache path.
            val receiver = ExportBitmapReceiver(application) {
                val intent = Intent()
                intent.putExtra(ExtraKeys.NEED_CLEAR_KEY, render.hasEdits())
                intent.putExtra(ExtraKeys.FILE_PATH_KEY, LiquifyCache.getInstance().path)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            render.doExport(receiver)
            // Needed because the view only draws when dirty; without it the export frame is not
            // rendered.
            graphicView.requestRender()
            ReportHelper.reportLiquifyExport(render.getEditCount())
        }
        findViewById<ImageButton>(R.id.go_back).setOnClickListener {
            render.doGoBack()
            // After undoing the last edit, the button is made unclickable and switched to its
            // inactive icon.
            if (!render.hasEdits()){
                findViewById<ImageButton>(R.id.go_back).apply {
                    isClickable = false
                }
                findViewById<ImageButton>(R.id.go_back).setImageResource(R.drawable.ic_liquify_back_n)
            }
            graphicView.requestRender()
            ReportHelper.reportLiquifyUndo()
        }
        findViewById<ImageButton>(R.id.ib_close).setOnClickListener {
            ReportHelper.reportLiquifyClose(render.getEditCount())
            val intent = Intent()
            // Closing always returns RESULT_OK with the clear flag false, whatever edits were
            // made.
            intent.putExtra(ExtraKeys.NEED_CLEAR_KEY, false)
            intent.putExtra(ExtraKeys.FILE_PATH_KEY, LiquifyCache.getInstance().path)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        // Press and hold shows the original; releasing or cancelling restores the edit, and only a
        // release is reported. Returning true consumes the DOWN event, so the UP and CANCEL events
        // still arrive.
        findViewById<ImageButton>(R.id.ib_original).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> render.setOriginal(true)
                MotionEvent.ACTION_CANCEL -> render.setOriginal(false)
                MotionEvent.ACTION_UP -> {
                    render.setOriginal(false)
                    ReportHelper.reportLiquifyCompare()
                }
            }
            graphicView.requestRender()
            true
        }
        findViewById<FrameLayout>(R.id.container).addView(graphicLayout, 0)
        showTips()
    }

    override fun onPause() {
        super.onPause()
        // The GL view has to follow the activity lifecycle to pause and resume its render thread.
        graphicView.onPause()
    }

    override fun onResume() {
        super.onResume()
        graphicView.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::render.isInitialized) // render 可能没有被初始化然后异常？
            render.destroy()
    }

    /**
     * The stored flag defaults to 1 on first entry. Then the tip fades in over 600ms, the flag is
     * set to 0, and the tip stays until the first edit hides it. On later entries the tip fades in
     * and is faded out after 2000ms if it is still visible.
     */
    private fun showTips() {
        val needTips = PreferenceStore.getInstance().getInt("sys.enter.liquify.tips.flag", 1) == 1
        val fadeInAnim = AnimationUtils.loadAnimation(applicationContext, android.R.anim.fade_in).apply {
            duration = 600
        }
        findViewById<TextView>(R.id.tv_tips).startAnimation(fadeInAnim)
        findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
        if (needTips) {
            PreferenceStore.getInstance().setInt("sys.enter.liquify.tips.flag", 0)
        } else {
            AutoHideTimer(object : AutoHideTimer.AutoHideTimerCallback {
                override fun onTimeout() {
                    val view = findViewById<TextView>(R.id.tv_tips)
                    if (view != null && view.visibility == View.VISIBLE) {
                        view.startAnimation(AnimationUtils.loadAnimation(applicationContext, android.R.anim.fade_out))
                        view.visibility = View.GONE
                    }
                }
            }, 2000L).start()
        }
    }
}
