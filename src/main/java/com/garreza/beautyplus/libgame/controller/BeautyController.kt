/*
 * Translates beauty, reshape, makeup, filter and sticker requests into calls on the
 * EffectProcessor passed in, filling in resource names from a lazily created
 * GameEffectResourceFinderWrapper. Smooth, white, reshape and cheek intensities are cached in
 * fields so that applyBeautyFace can resend the last values when only the on/off state changes;
 * setBeautyFace should therefore run before applyBeautyFace. Most setters take their defaults from
 * BeautyPrefs.getUserValue. Makeup requests are dropped while makeUpEnabled is false, and gesture
 * and message calls pass straight through to the processor.
 */
package com.garreza.beautyplus.libgame.controller

import android.os.Build
import androidx.lifecycle.Observer
import com.garreza.beautyplus.libgame.beauty.BeautyPrefs
import com.garreza.beautyplus.libgame.downloader.GameEffectResourceFinderWrapper
import com.garreza.beautyplus.libgame.model.BeautyResourceType
import com.garreza.beautyplus.libgame.model.BeautyResourceType.RES_BEAUTY
import com.garreza.beautyplus.libgame.model.BeautyResourceType.RES_MAKE_UP
import com.garreza.beautyplus.libgame.model.BeautyResourceType.RES_RESHAPE
import com.garreza.beautyplus.libgame.model.EditorMessage
import com.garreza.beautyplus.libgame.model.GestureEvent
import com.garreza.beautyplus.libgame.recorder.EffectProcessor
import com.lemon.dataprovider.IEffectInfo
import com.ss.android.ugc.effectmanager.effect.model.Effect
import java.util.Random

class BeautyController(val effectComposer: EffectProcessor) {
	
	private val diamondEffectResourceFinder by lazy { GameEffectResourceFinderWrapper() }
	/**
	 * Used only to draw a fresh seed for each setSticker call.
	 */
	private val random by lazy { Random() }
	
	/**
	 * Queries the finder on every read and stops at the first non-empty resource.
	 */
	val isAllResourcesEmpty: Boolean
		get() = !hasResource(RES_BEAUTY) && !hasResource(RES_RESHAPE) && !hasResource(RES_MAKE_UP)
	
	
	/**
	 * Written only by applyBeautyFace; it decides whether the real beauty resource name or an
	 * empty name reaches the processor.
	 */
	private var beautyFaceEnabled: Boolean = false
	private var smoothIntensity: Float = 0.0f
	private var whiteIntensity: Float = 0.0f
	private var reshapeIntensity = 0.0f
	private var cheekIntensity = 0.0f
	
	var makeUpEnabled = true
	
	/**
	 * 判断是否有标准美颜资源
	 */
	fun hasResource(resType: BeautyResourceType): Boolean {
		// The when has no else branch, so adding a BeautyResourceType value makes this and
		// resourceName fail to compile until they handle it.
		return when (resType) {
			RES_BEAUTY -> diamondEffectResourceFinder.getBeautyResource().isNotEmpty()
			RES_RESHAPE -> diamondEffectResourceFinder.getReshapeResource().isNotEmpty()
			RES_MAKE_UP -> diamondEffectResourceFinder.getMakeUpResource().isNotEmpty()
		}
	}
	
	fun handleGesture(gestureEvent: GestureEvent) {
		effectComposer.handleGesture(gestureEvent)
	}
	
	
	fun observeMessages(observer: Observer<EditorMessage>) {
		effectComposer.observeMessages(observer)
	}
	
	fun applyBeautyFace(enable: Boolean) {
		// Enabled only when requested and the device API level is above 18; otherwise the resource
		// name sent below is empty.
		beautyFaceEnabled = (enable && Build.VERSION.SDK_INT > 18)
		// Resends the cached intensities first, then the beauty type with either the resource name
		// or an empty name.
		effectComposer.setBeautyFace(smoothIntensity, whiteIntensity)
		effectComposer.setBeautyFace(
			diamondEffectResourceFinder.getBeautyType(),
			resourceName(beautyFaceEnabled, RES_BEAUTY)
		)
	}
	
	fun setBeautyFace(smoothValue: Float = BeautyPrefs.getUserValue(0), whiteValue: Float = 0.35f) {
		this.smoothIntensity = smoothValue
		this.whiteIntensity = whiteValue
		effectComposer.setBeautyFace(smoothValue, whiteValue)
		
		// Only smoothing decides the on/off state: smooth 0.5 enables it, while smooth 0.0005
		// disables it even with white at 0.35.
		applyBeautyFace(smoothValue - 0.0f > 0.001f)
	}
	
	
	fun setReshape(reshapeParam: Float = BeautyPrefs.getUserValue(2), cheekParam: Float = BeautyPrefs.getUserValue(1)) {
		
		this.reshapeIntensity = reshapeParam
		this.cheekIntensity = cheekParam
		
		// Both values below 0.001, negatives included, clear the reshape with an empty name; the
		// cached fields are still updated before the return.
		if (reshapeParam - 0.0f < 0.001f && cheekParam - 0.0f < 0.001f) {
			effectComposer.setReshape("", 0.0f, 0.0f)
			return
		}
		
		// Passing true always sends the finder's reshape name, which can itself be empty.
		val resName = resourceName(true,
			RES_RESHAPE
		)
		val smallFaceValue = reshapeParam
		
		// Key 4 takes the reshape value and six keys share the cheek value; reshape 0.6 with cheek
		// 0.2 gives {4=0.6, 5, 21, 24, 26, 29, 30 all 0.2}.
		val value = HashMap<Int, Float>()
		value[4] = smallFaceValue
		value[5] = cheekParam
		value[30] = cheekParam
		value[21] = cheekParam
		value[24] = cheekParam
		value[26] = cheekParam
		value[29] = cheekParam
		effectComposer.setReshapeParam(resName,value)
	}
	
	/**
	 * 设置皮肤质感
	 */
	fun setSkinIntensity(skin: Float = BeautyPrefs.getUserValue(5)) {
		// The skin value is not cached, so applyBeautyFace never resends it.
		effectComposer.setBeautyIntensity(9, skin)
	}
	
	/**
	 * 修改美白强度
	 */
	fun setBeautyFaceWhiteIntensity(whiteValue: Float = 0.35f) {
		// Does not update whiteIntensity, so a later applyBeautyFace resends the white value from
		// the last setBeautyFace.
		effectComposer.setBeautyFaceWhiteIntensity(whiteValue)
	}
	
	fun setMakeUp(blusher: Float = BeautyPrefs.getUserValue(3), eyeShadow: Float = BeautyPrefs.getUserValue(4)) {
		if (!makeUpEnabled) return
		effectComposer.setMakeUp(diamondEffectResourceFinder.getMakeUpResource(), blusher, eyeShadow)
	}
	
	fun applyFilter() {
		effectComposer.setFilter(diamondEffectResourceFinder.getFilterResource())
	}
	
	/**
	 * Returns the processor's result; a null effect falls through to setEmptySticker.
	 */
	fun applyEffect(effect: Effect?, applyNew: Boolean = false): Int {
		return effect?.let {
			var stickerId = -1
			try {
				// "123" gives 123, while a non-numeric id or one beyond Int range throws and falls
				// back to -1.
				stickerId = it.effectId.toInt()
			} catch (e: Exception) {
				stickerId = -1
			}
			val seed = random.nextInt()
			effectComposer.setSticker(it.unzipPath, stickerId, seed, it.extra, applyNew)
		} ?: setEmptySticker()
	}
	
	fun setEmptySticker(): Int {
		// Sends an empty path, id -1 and empty extra with a fresh seed.
		return effectComposer.setSticker("", -1, random.nextInt(), "")
	}
	
	
	/**
	 * Effect type codes not listed here return null.
	 */
	fun getEffectInfo(effectType: Int): IEffectInfo? {
		return when (effectType) {
			3 -> diamondEffectResourceFinder.getType3EffectInfo()
			4 -> diamondEffectResourceFinder.getType4EffectInfo()
			5 -> diamondEffectResourceFinder.getType5EffectInfo()
			6 -> diamondEffectResourceFinder.getType6EffectInfo()
			7 -> diamondEffectResourceFinder.getType7EffectInfo()
			18 -> diamondEffectResourceFinder.getType18EffectInfo()
			else -> null
		}
	}
	
	/**
	 * A disabled request yields an empty name whatever the type.
	 */
	private fun resourceName(enable: Boolean, resType: BeautyResourceType): String {
		return if (!enable) ""
		else when (resType) {
			RES_BEAUTY -> diamondEffectResourceFinder.getBeautyResource()
			RES_RESHAPE -> diamondEffectResourceFinder.getReshapeResource()
			RES_MAKE_UP -> diamondEffectResourceFinder.getMakeUpResource()
		}
	}
}
