/*
 * Beauty adjustment panel scene. The first add inflates the layout into the container and binds
 * its views, and later adds re-attach the cached root that remove detached. Binding shows only the
 * options whose effect resources the game controller has, wires the listeners, then clicks the
 * first visible option. An option click makes its type current and pushes that type's value from
 * BeautyParamsManager into the seek bar and the effect. Seek bar drags and the reset button
 * convert between percent and absolute values and send the result back to the manager, with a flag
 * marking final values.
 */
package com.garreza.beautyplus.libgame.scene

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.garreza.beautyplus.libgame.R
import com.garreza.beautyplus.libgame.beauty.BeautyParamsManager
import com.garreza.beautyplus.libgame.controller.GameController
import com.garreza.beautyplus.libgame.model.BeautyResourceType
import com.garreza.beautyplus.libgame.model.viewmodel.RecordContextViewModel
import com.garreza.beautyplus.libgame.widget.BeautySeekBar

/**
 * 美型场景
 */
internal class BeautifyScene(private val fragment: Fragment, effectGameController: GameController) : GameScene {
    private lateinit var beautyContainer: ViewGroup
    private lateinit var hideSpace: View
    private lateinit var seekBar: BeautySeekBar
    private lateinit var tvReset: View
    private lateinit var smoothContainer: View
    private lateinit var shapeContainer: View
    private lateinit var bigEyeContainer: View
    private lateinit var lipContainer: View
    private lateinit var blushContainer: View

    private val gameController = effectGameController
    private var rootView: View? = null
    /**
     * 当前选中的view
     */
    private var selectedView: View? = null
    /**
     * 当前修改的类型：0 磨皮，1 脸型，2 大眼，3 唇，4 腮红
     */
    private var currentType = 0

    /**
     * 美颜数据管理类
     */
    private val controller: BeautyParamsManager by lazy { BeautyParamsManager(gameController) }
    private var showing = false

    override fun add(container: ViewGroup, transition: SceneTransition?) {

        if (null == rootView) {
            // Inflating with a parent attaches the layout to the container and returns the
            // container, so bindViews searches inside it.
            val inflate =
                LayoutInflater.from(container.context).inflate(R.layout.diamond_layout_beautify_container, container)
            bindViews(inflate)
        } else {
            // Needs rootView detached by an earlier remove, since addView rejects a child that
            // already has a parent.
            container.addView(rootView)
        }
        showing = true
    }

    override fun remove(transition: SceneTransition?) {
        rootView?.let {

            val parent = it.parent as? ViewGroup

            parent?.let {

                parent.removeView(rootView)
                showing = false
            }
        }
    }

    private fun bindViews(rootView: View) {
        // Only this subtree is cached and later removed or re-added, not the whole container.
        this@BeautifyScene.rootView = rootView.findViewById(R.id.rl_beautify_root)
        beautyContainer = rootView.findViewById(R.id.llBeautyContainer)
        hideSpace = rootView.findViewById(R.id.beauty_touch_outside)
        seekBar = rootView.findViewById(R.id.seek_bar)
        tvReset = rootView.findViewById(R.id.tv_reset)
        smoothContainer = rootView.findViewById(R.id.ll_smooth)
        shapeContainer = rootView.findViewById(R.id.ll_shape)
        bigEyeContainer = rootView.findViewById(R.id.ll_big_eye)
        lipContainer = rootView.findViewById(R.id.ll_lip)
        blushContainer = rootView.findViewById(R.id.ll_blush)
        // Visibility is set and listeners are bound before the first click, because the selection
        // checks visibility and relies on the click listener to apply a value.
        updateVisibility()
        bindListeners()
        selectFirstVisibleItem()
    }

    /**
     * 选中可见的第一个选项到ui
     */
    private fun selectFirstVisibleItem() {
        // If no option is visible, nothing is selected and currentType stays at 0.
        for (index in 0 until beautyContainer.childCount) {
            val child = beautyContainer.getChildAt(index)
            if (child.visibility == View.VISIBLE) {
                child.performClick()
                break
            }
        }
    }

    /**
     * 更新ui显示状态
     */
    private fun updateVisibility() {
        val smoothVisible = gameController.effectController.hasResource(BeautyResourceType.RES_BEAUTY)
        // Shape and big eye both depend on the reshape resource, and lip and blush both depend on
        // the makeup resource. With only the beauty resource, smoothing is the only option shown.
        val bigEyeVisible = gameController.effectController.hasResource(BeautyResourceType.RES_RESHAPE)
        val lipVisible = gameController.effectController.hasResource(BeautyResourceType.RES_MAKE_UP)
        smoothContainer.visibility = if (smoothVisible) View.VISIBLE else View.GONE
        shapeContainer.visibility = if (bigEyeVisible) View.VISIBLE else View.GONE
        bigEyeContainer.visibility = if (bigEyeVisible) View.VISIBLE else View.GONE
        lipContainer.visibility = if (lipVisible) View.VISIBLE else View.GONE
        blushContainer.visibility = if (lipVisible) View.VISIBLE else View.GONE
    }

    private fun bindListeners() {
        // Each option passes its fixed type code and the value the manager returns for that type,
        // so switching options brings back that type's adjustment.
        smoothContainer.setOnClickListener { v ->
            val type = 0
            val value = controller.getBeautyValue(type)
            applySelection(v, type, value)
        }

        shapeContainer.setOnClickListener { v ->
            val type = 1
            val value = controller.getBeautyValue(type)
            applySelection(v, type, value)
        }

        bigEyeContainer.setOnClickListener { v ->
            val type = 2
            val value = controller.getBeautyValue(type)
            applySelection(v, type, value)
        }

        lipContainer.setOnClickListener { v ->
            val type = 3
            val value = controller.getBeautyValue(type)
            applySelection(v, type, value)
        }

        blushContainer.setOnClickListener { v ->
            val type = 4
            val value = controller.getBeautyValue(type)
            applySelection(v, type, value)
        }

        tvReset.setOnClickListener {
            // Applies the default as a final value and then moves the bar. That programmatic
            // change reaches onProgressChanged with fromUser false, so it is not applied twice.
            val type = currentType
            val defaultValue = controller.getDefaultValue(type)
            applyProgress(defaultValue, true)
            seekBar.progress = controller.valueToPercent(defaultValue, type)
        }

        hideSpace.setOnClickListener {
            // A tap outside the panel sets flashState to false on the view model shared through
            // the fragment.
            ViewModelProviders.of(fragment)
                .get(RecordContextViewModel::class.java)
                .flashState.value = false
        }

        // 拦截点击事件
        beautyContainer.setOnClickListener(NoOpClickListener)

        // 美颜参数调节
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Ignores progress set in code by applySelection and reset, since those apply
                // their values themselves.
                if (fromUser) {
                    applyProgress(controller.toAbsoluteValue(progress, currentType), false)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    // Sends the final position with reset true once the drag ends, after the
                    // non-final updates sent during the drag.
                    applyProgress(controller.toAbsoluteValue(it.progress, currentType), true)
                }
            }
        })
    }

    /**
     * 设置当前美颜参数类型
     */
    private fun applySelection(view: View, type: Int, value: Float) {
        // Keeps a single option selected. Clicking the current option again skips the toggle but
        // still reapplies its value.
        if (view != selectedView) {
            selectedView?.isSelected = false
            selectedView = view
            view.isSelected = true
        }

        currentType = type
        // The bar is moved first and the listener ignores that change, so the value is applied
        // once, as a non-final value.
        seekBar.progress = controller.valueToPercent(value, type)
        applyProgress(value, false)
    }

    /**
     * 统一设置当前类型的美颜参数
     *
     * @param value 当前ui上的绝对值
     * @param reset true：重置或拖动结束，false：调节中
     */
    private fun applyProgress(value: Float, reset: Boolean) {
        controller.applyBeautyValue(currentType, value, reset)
    }

    override fun onRelease() {
    }

    /**
     * True from add until a remove that finds the root attached.
     */
    val isShowing: Boolean
        get() = showing

    /**
     * Setting this listener makes beautyContainer clickable, so taps inside the panel are consumed
     * instead of reaching views behind it.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {}
    }
}
