/*
 * Holds nullable references to the camera page's overlay views, looked up by id from one root view
 * in bindViews. Every field stays null until then, or when its id is absent from the layout.
 */
package com.garreza.beautyplus.mc.preview.features

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.garreza.beautyplus.R
import com.garreza.beautyplus.uimodule.widget.TipView
import com.lemon.brush.view.BrushGuideView
import com.lemon.faceu.plugin.camera.view.CompositionView

class SmartBeautyViews {
    var brushGuideView: BrushGuideView? = null

    var rlFrontIncLight: View? = null
    var cameraRectView: View? = null
    var photoCaptureView: View? = null
    var timeLapseNumberView: TextView? = null
    var tipView: TipView? = null
    var compositionView: CompositionView? = null
    var effectTipsView: TextView? = null

    fun bindViews(rootView: View, activity: Activity) {
        cameraRectView = rootView.findViewById(R.id.camera_rect_basic)
        photoCaptureView = rootView.findViewById(R.id.anim_photo_capture_view)
        rlFrontIncLight = rootView.findViewById(R.id.fl_front_increase_light_view)
        timeLapseNumberView = rootView.findViewById(R.id.tv_frag_camera_time_lapse_number)
        tipView = rootView.findViewById(R.id.beauty_tipview)
        compositionView = rootView.findViewById(R.id.camera_composition_view)
        effectTipsView = rootView.findViewById(R.id.effect_tips_tv)
        brushGuideView = rootView.findViewById(R.id.brush_guide_view)
        // The brush guide also needs the activity, and this step is skipped when the view is
        // absent. A second bindViews call replaces every reference.
        brushGuideView?.setActivity(activity)
    }
}
