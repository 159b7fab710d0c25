/*
 * Serializable curve point whose x and y both default to 1 when absent.
 */
package com.ixdenor.draft.data.template.material

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CurvePoint(
	@SerialName("x")
	var x: Float = 1f,
	@SerialName("y")
	val y: Float = 1f
)
