/*
 * Hosts the record screen as a group scene whose root view and title-bar views come from a
 * ViewProvider, inflated from one layout by default. When the activity is created, it adds the
 * preview and button scenes under their tags and builds the ratio panel against its container.
 * Each title-bar click is routed to the activity-scoped title bar view model. The flash icon
 * follows the view model's openFlash state, and onBackPressed lets the host close the ratio panel
 * before leaving.
 */
package com.ss.android.ugc.lv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.bytedance.scene.group.GroupScene
import com.ss.android.ugc.lv.util.liveDataObserver
import com.ss.android.ugc.lv.viewmodel.LVRecordSurfaceRatioViewModel
import com.ss.android.ugc.lv.viewmodel.LVRecordTitleBarViewModel

/**
 * The record screen's root: the camera preview, the title bar (close, ratio, flash, switch
 * camera), the ratio panel and the record button, each a child scene found by its tag.
 */
class LVRecordRootScene(private val viewProvider: ViewProvider) : GroupScene() {

    companion object {
        const val TAG_PREVIEW = "LVRecordPreviewScene"
        const val TAG_BUTTON = "LVRecordButtonScene"

        /**
         * The layout is inflated without attaching it to the parent, and the provider's fields are
         * filled from ids in that layout.
         */
        fun defaultViewProvider(parentView: ViewGroup): ViewProvider {
            val rootView = LayoutInflater.from(parentView.context)
                .inflate(R.layout.scene_lv_record_root, parentView, false)
            return ViewProvider(rootView).apply {
                closeView = rootView.findViewById(R.id.iv_record_close)
                ratioView = rootView.findViewById(R.id.iv_record_ratio)
                flashView = rootView.findViewById(R.id.iv_record_flash)
                switchCameraView = rootView.findViewById(R.id.iv_record_switch_camera)
                ratioContainer = rootView.findViewById(R.id.fl_record_ratio_container)
            }
        }
    }

    private lateinit var titleBarViewModel: LVRecordTitleBarViewModel
    private lateinit var ratioViewModel: LVRecordSurfaceRatioViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        // The provider makes the view up front, so the inflater and container are not used.
        return viewProvider.rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = requireActivity() as FragmentActivity
        titleBarViewModel = ViewModelProviders.of(activity)[LVRecordTitleBarViewModel::class.java]
        ratioViewModel = ViewModelProviders.of(activity)[LVRecordSurfaceRatioViewModel::class.java]

        add(R.id.fl_record_preview_container, LVRecordPreviewScene(), TAG_PREVIEW)
        add(R.id.fl_record_button_container, LVRecordButtonScene(), TAG_BUTTON)
        // the ratio panel adds itself to its container the first time it is asked to show
        LVRecordSurfaceRatioScene(
            ParentSceneWrapper(this, R.id.fl_record_ratio_container),
            LVRecordSurfaceRatioScene.defaultViewProvider(viewProvider.ratioContainer!!)
        )

        viewProvider.closeView?.setOnClickListener { titleBarViewModel.closeRecord(activity) }
        viewProvider.ratioView?.setOnClickListener { titleBarViewModel.changeRatio(activity) }
        viewProvider.flashView?.setOnClickListener { titleBarViewModel.toggleFlash(activity) }
        viewProvider.switchCameraView?.setOnClickListener { titleBarViewModel.switchCamera(activity) }
        // The icon switches between the on and off drawables as openFlash changes.
        titleBarViewModel.openFlash.observe(this, liveDataObserver { open ->
            viewProvider.flashView?.setImageResource(if (open) R.drawable.camera_btn_flash_light_on else R.drawable.camera_btn_flash_light_off)
        })
    }

    /**
     * Back first closes an open ratio panel; otherwise the activity handles it.
     */
    fun onBackPressed(): Boolean {
        // Only an explicit true counts as visible; an unset value lets the back press through.
        if (ratioViewModel.animateVisible.value == true) {
            ratioViewModel.setRatioVisible(requireActivity() as FragmentActivity, false)
            // Returning true tells the caller the press was consumed.
            return true
        }
        return false
    }

    /**
     * Every view except the root may be null, and a null view gets no listener. ratioContainer is
     * the exception: onActivityCreated dereferences it with !!.
     */
    class ViewProvider(val rootView: View) {
        var closeView: ImageView? = null
        var ratioView: ImageView? = null
        var flashView: ImageView? = null
        var switchCameraView: ImageView? = null
        var ratioContainer: ViewGroup? = null
    }
}
