/*
 * Subclasses supply the popup's size, position, animation and tip. onViewCreated places the popup
 * by margins inside the root, starts the Lottie animation and reports state 0. dismiss removes the
 * fragment and reports state 1. A tap on the root goes through GuideManager.hideGuide rather than
 * dismissing here directly. The guide's name comes from the "guide.type" argument.
 */
package com.ixdenor.libguide

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView

/**
 * A guide shown as a fragment over the page: an animation with a tip, at the size and position the
 * guide gives. A tap anywhere hides it. The fragment reports state 0 when shown and 1 when dismissed.
 */
abstract class BaseGuideFragment : Fragment(), GuideHost {

    var location: Rect? = null
    /**
     * Defaults to a no-op, so a guide with no callback set still shows and dismisses.
     */
    var guideStateCallback: (String, Int) -> Unit = { _, _ -> }

    abstract fun getSize(): Pair<Int, Int>

    abstract fun getPosition(): Pair<Int, Int>

    abstract fun getAnimationRes(): Int

    abstract fun getTipTextRes(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.layout_guide_fragment, container, false)
        root.setOnClickListener { GuideManager.hideGuide() }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val popup = view.findViewById<View>(R.id.guidePopup)!!
        val (width, height) = getSize()
        val (x, y) = getPosition()
        // getPosition is applied as left and top margins, and these params replace whatever layout
        // params the popup had.
        popup.layoutParams = FrameLayout.LayoutParams(width, height).apply {
            leftMargin = x
            topMargin = y
        }
        view.findViewById<LottieAnimationView>(R.id.guideAnimation)!!.apply {
            setAnimation(getAnimationRes())
            playAnimation()
        }
        view.findViewById<TextView>(R.id.tvGuideTips)!!.setText(getTipTextRes())
        guideStateCallback(getGuideName(), 0)
    }

    /**
     * With no arguments, or no such key, the name is empty and the callbacks receive that empty
     * name.
     */
    override fun getGuideName(): String = arguments?.getString("guide.type") ?: ""

    override fun dismiss() {
        // commitAllowingStateLoss lets the removal go ahead even after the host has saved its
        // state. The state-1 callback fires without waiting for the removal to be applied.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        guideStateCallback(getGuideName(), 1)
    }
}
