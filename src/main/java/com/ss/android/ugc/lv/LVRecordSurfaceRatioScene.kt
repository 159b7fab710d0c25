/*
 * Shows a popup of six aspect-ratio icons for recording and animates it in and out. A view model
 * shared through the parent's activity drives it: its animateVisible value attaches this scene to
 * the parent on first show and then runs the show or hide animation, and its selectedRatio value
 * repaints every icon as grey or selected. A tap on an icon goes back into the view model and is
 * reported as an event, and a tap on the root asks the view model to hide the popup. The keys 1 to
 * 6 tie together the view map, both icon maps and the reported status text.
 */
package com.ss.android.ugc.lv

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.bytedance.scene.Scene
import com.bytedance.scene.group.GroupScene
import com.ss.android.ttve.utils.UIUtils
import com.ss.android.ugc.lv.util.liveDataObserver
import com.ss.android.ugc.lv.util.showToast
import com.ss.android.ugc.lv.viewmodel.LVRecordSurfaceRatioViewModel

/**
 * The scene does not inflate its own layout; it is handed a ViewProvider and is added to the
 * parent at parentWrapper.containerId.
 */
class LVRecordSurfaceRatioScene(
        private val parentWrapper: ParentSceneWrapper,
        private val viewProvider: ViewProvider): Scene() {
    companion object {
        const val TAG = "LVRecordSurfaceRatioScene"

        /**
         * Inflates with attachToRoot false because onCreateView returns this root and the scene
         * framework attaches it. Keys 1 to 6 must match defaultIconMap, selectedIconMap and
         * reportOnChangeRatio.
         */
        fun defaultViewProvider(parentView: ViewGroup): ViewProvider {
            val rootView = LayoutInflater.from(parentView.context).inflate(R.layout.scene_lv_record_surface_ratio,
                    parentView, false)
            return ViewProvider(rootView).apply {
                ratioLayout = rootView.findViewById(R.id.surface_ratio_layout)
                ratioViewMap[1] = rootView.findViewById(R.id.surface_ratio_origin)
                ratioViewMap[2] = rootView.findViewById(R.id.surface_ratio_9_16)
                ratioViewMap[3] = rootView.findViewById(R.id.surface_ratio_3_4)
                ratioViewMap[4] = rootView.findViewById(R.id.surface_ratio_1_1)
                ratioViewMap[5] = rootView.findViewById(R.id.surface_ratio_4_3)
                ratioViewMap[6] = rootView.findViewById(R.id.surface_ratio_16_9)
            }
        }
    }

    /**
     * Scoped to the activity, so every component that asks for this view model from the same
     * activity shares its LiveData values.
     */
    private val ratioViewModel = ViewModelProviders.of(parentWrapper.parent.activity as FragmentActivity)[LVRecordSurfaceRatioViewModel::class.java]
    // The ratio-change toast is shown at most once per scene
    private var hasShowToast = false
    private var hideAnimator: AnimatorSet? = null
    private val defaultIconMap = hashMapOf(
            1 to R.drawable.ratio_origin_grey,
            2 to R.drawable.ratio_9_16_grey,
            3 to R.drawable.ratio_3_4_grey,
            4 to R.drawable.ratio_1_1_grey,
            5 to R.drawable.ratio_4_3_grey,
            6 to R.drawable.ratio_16_9_grey
    )
    private val selectedIconMap = hashMapOf(
            1 to R.drawable.ratio_origin_selected,
            2 to R.drawable.ratio_9_16_selected,
            3 to R.drawable.ratio_3_4_selected,
            4 to R.drawable.ratio_1_1_selected,
            5 to R.drawable.ratio_4_3_selected,
            6 to R.drawable.ratio_16_9_selected
    )

    /**
     * Registered in the constructor with the parent as lifecycle owner, so it runs before this
     * scene has a view. The tag lookup keeps repeated show signals from adding the scene twice.
     */
    init {
        ratioViewModel.animateVisible.observe(parentWrapper.parent, liveDataObserver { shouldShow ->
            if (shouldShow) {
                if (parentWrapper.parent.findSceneByTag(TAG) == null) {
                    parentWrapper.parent.add(
                            parentWrapper.containerId,
                            this,
                            TAG
                    )
                }
                animateShow()
            } else {
                animateHide()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return viewProvider.rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initListener()
        initObserver()
    }

    private fun initData() {
        // Every time the view is created, the shared selection is reset to key 1, whatever value
        // it held before.
        ratioViewModel.selectedRatio.value = 1
    }

    private fun initListener() {
        viewProvider.ratioViewMap.forEach { (key, value) ->
            value?.setOnClickListener {
                // The toast appears only for a tap that changes the selection. Tapping the icon
                // that is already selected shows nothing and leaves the flag unset.
                if (!hasShowToast
                        && (key != ratioViewModel.selectedRatio.value)) {
                    showToast(requireActivity(), R.string.change_ratio_toast)
                    hasShowToast = true
                }
                ratioViewModel.selectRatio(activity as FragmentActivity, key)
                reportOnChangeRatio(key)
            }
        }
        // Taps on an icon are handled by that icon's own listener, so this one hides the popup
        // only for taps elsewhere on the root.
        viewProvider.rootView.setOnClickListener {
            ratioViewModel.setRatioVisible(activity as FragmentActivity, false)
        }
    }

    private fun initObserver() {
        ratioViewModel.selectedRatio.observe(this, liveDataObserver { selectedRatio ->
            viewProvider.ratioViewMap.forEach { (key, value) ->
                if (selectedRatio != null && key == selectedRatio) {
                    // The !! holds only while every key in ratioViewMap also exists in both icon
                    // maps.
                    value?.setImageResource(selectedIconMap[key]!!)
                } else {
                    value?.setImageResource(defaultIconMap[key]!!)
                }
            }
        })
    }

    private fun animateShow() {
        // Listeners are removed before cancel so that onAnimationCancel does not hide the scene
        // right after it is shown again.
        hideAnimator?.removeAllListeners()
        hideAnimator?.cancel()
        hideAnimator = null
        (parentScene as? GroupScene)?.show(this)
        // The pivot sits 12 dp left of the horizontal centre at the top edge, so the popup grows
        // down from there. For example, a 1080 px screen with 12 dp equal to 36 px gives pivotX
        // 504.
        viewProvider.ratioLayout?.pivotX = UIUtils.getScreenWidth(requireActivity()) / 2 - UIUtils.dip2Px(requireActivity(), 12f)
        viewProvider.ratioLayout?.pivotY = 0F
        val alphaAnimator = ObjectAnimator.ofFloat(viewProvider.ratioLayout, "alpha", 0f, 1f)
        val scaleXAnimator = ObjectAnimator.ofFloat(viewProvider.ratioLayout, "scaleX", 0f, 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(viewProvider.ratioLayout, "scaleY", 0f, 1f)
        AnimatorSet().apply {
            play(alphaAnimator).with(scaleXAnimator).with(scaleYAnimator)
            duration = 300
        }.start()
    }

    private fun animateHide() {
        viewProvider.ratioLayout?.pivotX = UIUtils.getScreenWidth(requireActivity()) / 2 - UIUtils.dip2Px(requireActivity(), 12f)
        viewProvider.ratioLayout?.pivotY = 0F
        val alphaAnimator = ObjectAnimator.ofFloat(viewProvider.ratioLayout, "alpha", 1f, 0f)
        val scaleXAnimator = ObjectAnimator.ofFloat(viewProvider.ratioLayout, "scaleX", 1f, 0f)
        val scaleYAnimator = ObjectAnimator.ofFloat(viewProvider.ratioLayout, "scaleY", 1f, 0f)
        // The set is stored so that a later animateShow can cancel a hide that is still running.
        hideAnimator = AnimatorSet().apply {
            play(alphaAnimator).with(scaleXAnimator).with(scaleYAnimator)
            duration = 300
            start()
            // The listener is attached after start(), so the empty onAnimationStart does not
            // matter. Either end or cancel hides the scene in its GroupScene parent.
            addListener(object: Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }
                override fun onAnimationEnd(animation: Animator?) {
                    (parentScene as? GroupScene)?.hide(this@LVRecordSurfaceRatioScene)
                }
                override fun onAnimationCancel(animation: Animator?) {
                    (parentScene as? GroupScene)?.hide(this@LVRecordSurfaceRatioScene)
                }
                override fun onAnimationStart(animation: Animator?) {
                }
            })
        }
    }

    private fun reportOnChangeRatio(key: Int) {
        val status = when (key) {
            1 -> "origin"
            2 -> "9:16"
            3 -> "3:4"
            4 -> "1:1"
            5 -> "4:3"
            6 -> "16:9"
            else -> "origin"
        }
        LVRecorderClient.onEvent("click_setting_mode_change", mapOf("status" to status))
    }

    /**
     * Holds the root view, the layout that is scaled, and the icon views keyed by ratio.
     * ratioLayout stays null unless the builder assigns it.
     */
    class ViewProvider(
            val rootView: View
    ) {
        var ratioLayout: View? = null
        val ratioViewMap = HashMap<Int, ImageView>()
    }
}
