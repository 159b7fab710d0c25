/*
 * Base ModeRecorder for the normal mode: it applies stickers through the GameController's effect
 * controller and stops recording on stop or refresh. applyEffect remembers the last effect so that
 * reapplying the same one is flagged as forced, and pushes the sticker only while
 * GameRecordEnvironment reports not running. For each sponsor pair on the effect it builds a JSON
 * object from SDK identity, page hooks and the view model's activity id and hands it to
 * onExtraInfo, which subclasses override along with currentPage and productFeature.
 */
package com.garreza.beautyplus.libgame.controller

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProviders
import com.garreza.beautyplus.libgame.GameSdkManager
import com.garreza.beautyplus.libgame.log.GameLogger
import com.garreza.beautyplus.libgame.model.viewmodel.RecordContextViewModel
import com.garreza.beautyplus.libgame.recorder.GameRecordEnvironment
import com.garreza.beautyplus.libgame.util.sponsorData
import com.ss.android.ugc.effectmanager.effect.model.Effect
import org.json.JSONException
import org.json.JSONObject

open class NormalModeRecorder(protected val fragment: Fragment,
						 protected val gameController: GameController
): ModeRecorder, LifecycleObserver {

	companion object {
		private const val TAG = "GameController"
	}

	/**
	 * Scoped to the fragment and created on first use.
	 */
	protected val viewModel by lazy { ViewModelProviders.of(fragment)[RecordContextViewModel::class.java] }

	protected var currentEffect: Effect? = null

	override fun start() {
	}

	override fun applyEffect(effect: Effect?): Boolean {
		effect?.let {
			// Uses Effect equality, so reapplying the last applied effect is forced.
			val force = (effect == currentEffect)

			if (!GameRecordEnvironment.isRunning()) {
				GameLogger.i(TAG, "use sticker when enter scene," +
						"stickerId:${effect.effectId},stickerPath:${effect.unzipPath},isForce:$force")
				gameController.effectController.applyEffect(effect, force)
			}

			// 商业化、道具行为
			effect.sponsorData()
				.takeIf { s -> s.isNotEmpty() }
				?.forEach {
					// Any exception from building the JSON or from onExtraInfo is swallowed, so
					// the remaining pairs still run.
					try {
						val json = JSONObject()
						// Identity fields are added only when the SDK is initialised, so
						// requireGameContext is not reached otherwise.
						if (GameSdkManager.isInitialized) {
							json.put("app_id", GameSdkManager.requireGameContext().appId)
							json.put("device_id", GameSdkManager.requireGameContext().deviceId)
						}
						json.put("product_feature", productFeature())
						json.put("current_page", currentPage())
						json.put("sponsor_id", it.first)
						json.put("sponsor_name", it.second)
						json.put("act_hash", viewModel.activityId)
						onExtraInfo(json, effect)
					} catch (t: Throwable) {}
				}
		}

		// A null effect clears the memory, so the next non-null effect is not forced.
		currentEffect = effect
		return true
	}

	open fun stopRecording() {
		gameController.recordController.stopRecord()
	}

	protected open fun currentPage(): String = ""
	protected open fun productFeature() = ""
	@Throws(JSONException::class)
	protected open fun onExtraInfo(json: JSONObject, effect: Effect) {
	}

	override fun onStop() {
		gameController.recordController.stopRecord()
	}

	override fun refresh() {
		gameController.recordController.stopRecord()
		// Clearing the effect means applying the same one after a refresh is not forced.
		currentEffect?.run {
			currentEffect = null
		}
	}
}
