/*
 * Contract for the camera page's home button. bind attaches a button and a dismiss callback,
 * shouldShow decides whether the button appears, and the setters adjust its visibility, alpha and
 * dark or light style.
 */
package com.lemon.faceu.mainpage.ab

import android.app.Activity
import com.garreza.beautyplus.uimodule.view.EffectsButton

/**
 * 首页按钮的样式与可见性配置
 */
interface HomeAbKit {

	/**
	 * 当前首页样式
	 * @see Edition
	 */
	@Edition
	fun getType(): Int

	/**
	 * 更新首页样式
	 * @see Edition
	 */
	fun setType(@Edition type: Int)

	fun bind(activity: Activity?, icon: EffectsButton, dismissPanels: () -> Unit)

	fun shouldShow(activity: Activity?): Boolean

	/**
	* 根据上下文切换不同的可见性
	* */
	fun setVisibility(visibility: Int)

	fun setAlpha(alpha: Float)

	/**
	 * 根据不同的UI样式配置，显示不同的效果
	 * 是否是暗黑主题风格
	 * */
	fun setDarkStyle(dark: Boolean)

	/**
	 * nop matches the () -> Unit shape of dismissPanels.
	 */
	object Defaults {
		fun nop() {
		}
	}
}
