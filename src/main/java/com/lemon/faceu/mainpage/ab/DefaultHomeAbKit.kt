/*
 * Drives the camera page's home button once bind has stored a weak reference to it and installed
 * its click listener. After that, setVisibility, setAlpha and setDarkStyle act on that button
 * while it is still alive. Before bind, or once the button has been collected, those calls do
 * nothing. A click that ClickUtils flags as a fast repeat is dropped; any other click reports a
 * return event and then runs the dismiss callback given to bind.
 */
package com.lemon.faceu.mainpage.ab

import android.app.Activity
import com.garreza.beautyplus.uimodule.view.EffectsButton
import com.lemon.faceu.mainpage.R
import com.lemon.faceu.mainpage.manager.HomePageTracker
import com.lm.components.utils.ClickUtils
import java.lang.ref.WeakReference

internal class DefaultHomeAbKit(@Edition private var type: Int) : HomeAbKit {

	override fun getType() = type

	override fun setType(type: Int) {
		this.type = type
	}

	/**
	 * 视情况隐藏该控件
	 * */
	override fun setVisibility(visibility: Int) {
		buttonRef?.get()?.visibility = visibility
	}

	override fun setAlpha(alpha: Float) {
		buttonRef?.get()?.alpha = alpha
	}

	override fun setDarkStyle(dark: Boolean) {
		// True picks the camera_ic_home_b drawable and false picks camera_ic_home_w.
		buttonRef?.get()?.setBackgroundResource(if (dark) R.drawable.camera_ic_home_b else R.drawable.camera_ic_home_w)
	}

	/**
	 * Weak, so the kit does not keep the button or its activity alive.
	 */
	private var buttonRef: WeakReference<EffectsButton>? = null

	override fun bind(activity: Activity?, icon: EffectsButton, dismissPanels: () -> Unit) {
		// With a null activity nothing is stored and no listener is set, so the button stays
		// unbound.
		activity?.let {
			buttonRef = WeakReference(icon)
			icon.setOnClickEffectButtonListener(DismissClickListener(dismissPanels))
		}
	}

	override fun shouldShow(activity: Activity?): Boolean = true

	/**
	 * 点击回到首页
	 */
	private class DismissClickListener(private val dismissPanels: () -> Unit) : EffectsButton.EffectsButtonListener {
		override fun onClickEffectButton() {
			if (ClickUtils.isFastClick()) {
				return
			}
			HomePageTracker.reportReturn()
			dismissPanels()
		}
	}
}
