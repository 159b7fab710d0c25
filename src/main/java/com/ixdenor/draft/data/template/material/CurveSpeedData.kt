/*
 * Holds a speed curve as a serializable model, with its id read through StringSerializer and its
 * points under speed_points, and copies one curve's point list.
 */
package com.ixdenor.draft.data.template.material

import com.ixdenor.infrastructure.serialization.StringSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CurveSpeedData(
    @SerialName("id") @Serializable(with = StringSerializer::class) var resourceId: String? = "",
    val name: String = "",
    @SerialName("speed_points") var speedPoint: MutableList<CurvePoint> = mutableListOf()
) {

    /** Copies [src] together with each of its points; returns null when [src] is null. */
    fun deepCopy(src: CurveSpeedData?): CurveSpeedData? {
        if (src == null) return null
        // A fresh list means adding or removing points on the copy leaves src's list unchanged.
        val speedPoints = mutableListOf<CurvePoint>()
        src.speedPoint.forEach {
            speedPoints.add(it.copy())
        }
        // Only src's fields are used; the receiver's own values are never read.
        return CurveSpeedData(
            resourceId = src.resourceId,
            name = src.name,
            speedPoint = speedPoints
        )
    }
}
