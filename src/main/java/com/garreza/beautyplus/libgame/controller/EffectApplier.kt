/*
 * Turns an IEffectInfo into composer node strings and appends them to, or removes them from, the
 * recorder of the given GameCamera. getNewComposeModel picks tags and intensities: type 4 yields
 * eighteen fixed tags with BeautyLevelStore values divided by 100, other types yield one tag at
 * 0.3 when CommonEffectUtil returns one, and -1 or an untagged type yields none. buildNodes joins
 * each tag and intensity to the unzip path, so applying and removing compute the same strings from
 * the same info. Infos with no unzip path are skipped on both sides.
 */
package com.garreza.beautyplus.libgame.controller

import com.garreza.beautyplus.libgame.recorder.GameCamera
import com.lemon.dataprovider.IEffectInfo
import com.lemon.faceu.common.beauty.BeautyLevelStore
import com.lemon.faceu.plugin.file.CommonEffectUtil
import com.lemon.faceu.sdk.utils.FuLog

internal class EffectApplier(private val camera: GameCamera) {
	/**
	 * When non-null, both arrays have the same length and match index by index.
	 */
	private fun getNewComposeModel(effectType: Int, effectId: Long): Pair<Array<String>, FloatArray>? {
		// A null result makes buildNodes fall back to the bare unzip path.
		if (effectType == -1) return null

		if(effectType == 4) {
			// Tag order must match the intensities array below, including 90023 placed after
			// 90025.
			val nodesPath = arrayOf(
					CommonEffectUtil.getTagById(90001L),
					CommonEffectUtil.getTagById(90002L),
					CommonEffectUtil.getTagById(90003L),
					CommonEffectUtil.getTagById(90004L),
					CommonEffectUtil.getTagById(90005L),
					CommonEffectUtil.getTagById(90006L),
					CommonEffectUtil.getTagById(90007L),
					CommonEffectUtil.getTagById(90008L),
					CommonEffectUtil.getTagById(90009L),
					CommonEffectUtil.getTagById(90010L),
					CommonEffectUtil.getTagById(90011L),
					CommonEffectUtil.getTagById(90012L),
					CommonEffectUtil.getTagById(90013L),
					CommonEffectUtil.getTagById(90014L),
					CommonEffectUtil.getTagById(90022L),
					CommonEffectUtil.getTagById(90024L),
					CommonEffectUtil.getTagById(90025L),
					CommonEffectUtil.getTagById(90023L)
			)
			// A stored value90001 of 50 becomes 0.5 after the division.
			val smartBeautyBtnModel = BeautyLevelStore.getBeautyParams(effectId)
			val intensities = floatArrayOf(
					smartBeautyBtnModel.value90001.toFloat() / 100f,
					smartBeautyBtnModel.value90002.toFloat() / 100f,
					smartBeautyBtnModel.value90003.toFloat() / 100f,
					smartBeautyBtnModel.value90004.toFloat() / 100f,
					smartBeautyBtnModel.value90005.toFloat() / 100f,
					smartBeautyBtnModel.value90006.toFloat() / 100f,
					smartBeautyBtnModel.value90007.toFloat() / 100f,
					smartBeautyBtnModel.value90008.toFloat() / 100f,
					smartBeautyBtnModel.value90009.toFloat() / 100f,
					smartBeautyBtnModel.value90010.toFloat() / 100f,
					smartBeautyBtnModel.value90011.toFloat() / 100f,
					smartBeautyBtnModel.value90012.toFloat() / 100f,
					smartBeautyBtnModel.value90013.toFloat() / 100f,
					smartBeautyBtnModel.value90014.toFloat() / 100f,
					smartBeautyBtnModel.value90022.toFloat() / 100f,
					smartBeautyBtnModel.value90024.toFloat() / 100f,
					smartBeautyBtnModel.value90025.toFloat() / 100f,
					smartBeautyBtnModel.value90023.toFloat() / 100f
			)
			return Pair(nodesPath, intensities)
		} else {
			val aliid = CommonEffectUtil.getTagByType(effectType)
			if (aliid.isNotEmpty()) {
				val nodesPath = arrayOf(aliid)
				// 100f forces float division, so the single intensity is 0.3, not integer 0.
				val intensities = floatArrayOf(30 / 100f)
				return Pair(nodesPath, intensities)
			}
		}

		// Also reached when getTagByType returns an empty tag.
		return null
	}



	internal fun applyEffect(info: IEffectInfo) {
		FuLog.i("GameFacade", "apply effect, id:${info.resourceId}, tyep:${info.detailType}, name:${info.displayName}")
		val model = getNewComposeModel(info.detailType, info.resourceId)

		// A null model passes nulls, so a single node holding just the unzip path is appended.
		applyIfUrl(info.detailType, info.unzipUrl, model?.first, model?.second)
	}

	/**
	 * Removes the nodes applyEffect would append for this info. A null unzipUrl removes nothing.
	 */
	internal fun removeEffect(info: IEffectInfo) {
		val model = getNewComposeModel(info.detailType, info.resourceId)
		info.unzipUrl?.let {
			// Rebuilding with the same model reproduces the exact strings applyEffect appended,
			// which removal needs to match them.
			val nodes = buildNodes(it, model?.first, model?.second)
			camera.recorder.removeComposerNodes(nodes, nodes.size)
		}
	}

	private fun applyIfUrl(effectType: Int, resUrl: String?, nodesPath:Array<String>?, intensities:FloatArray?) {
		resUrl?.run {
			applyComposer(effectType, this, nodesPath, intensities)
		}
	}

	private fun applyComposer(effectType: Int, resUrl: String, nodesPath:Array<String>?, intensities:FloatArray?) {
		// Sets the composer mode before every append.
		camera.recorder.setComposerMode(1, 0)

		val nodes = buildNodes(resUrl, nodesPath, intensities)
		appendComposerNodes(nodes, nodes.size)
	}

	private fun appendComposerNodes(nodePaths: Array<String>, num: Int) : Int {
		// Returns the recorder's result, which applyComposer ignores.
		return camera.recorder.appendComposerNodes(nodePaths, num)
	}

	private fun buildNodes(resUrl: String, aliids:Array<String>?, intensities:FloatArray?): Array<String> {
		// Missing or mismatched arrays give one node that is the path itself.
		if (aliids == null || intensities == null || aliids.size != intensities.size) {
			return arrayOf(resUrl)
		}

		val capacity = aliids.size
		val nodes = Array(capacity) { "" }

		val stringBuilder = StringBuilder()
		// One builder is reused and cleared per node; path "/p", tag "t" and 0.3 give "/p:t:0.3".
		for (i in nodes.indices) {
			stringBuilder.setLength(0)
			stringBuilder.append(resUrl)
					.append(":")
					.append(aliids[i])
					.append(":")
					.append(intensities[i])
			nodes[i] = stringBuilder.toString()
		}
		return nodes
	}
}
