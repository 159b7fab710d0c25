package com.ixdenor.draft.data.template.material

import kotlinx.serialization.Serializable
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

@Serializable
data class ShadowPoint(
    var x: Float = 0f,
    var y: Float = 0f,
) {
    companion object {

        /**
         * 计算出来的是指 dx,dy 不同位置是因为 angle 是-180~+180, 我是按照象限得出, 按照定比例去算的.
         * 事实上原坐标点我就没保留, 因为直接算 dx, dy 的坐标点

         * @param angle 原始的角度, -180~+180
         * */
        fun fromPolar(distance: Float, angle: Float): ShadowPoint {
            // 求来角度对应的象限的一些信息, (角度, 比x右移 (x不变或小于x需要重新计算), 比y左移 (y不变或小于y需要重新计算))
            val afterDegree = quadrantFactors(angle)
            // The angle is folded into 0..90 degrees and the signs restore the quadrant, and the
            // distance is divided by 5.55, e.g. distance 55.5 at angle 180 gives (-10, 0).
            val xPoint = (cos(afterDegree.first) * distance / 5.55) * afterDegree.second
            val yPoint = (sin(afterDegree.first) * distance / 5.55) * afterDegree.third
            return ShadowPoint(xPoint.toFloat(), yPoint.toFloat())
        }

        /**
         * 返回 distance
         *
         * @param Float angle
         * @param Float xPoint
         * @return Float distance
         */
        fun solveDistance(angle: Float, xPoint: Float): Float {
            // 求来角度对应的象限的一些信息, (角度, 比x右移 (x不变或小于x需要重新计算), 比y左移 (y不变或小于y需要重新计算))
            val afterDegree = quadrantFactors(angle)
            // Inverts only the x step of fromPolar, so x = -10 at angle 180 gives 55.5 again; y
            // plays no part.
            val distance = (xPoint / cos(afterDegree.first) * 5.55) / (afterDegree.second)
            return distance.toFloat()
        }

        /**
         * 输入角度, 返回对应的象限的情况
         * */
        private fun quadrantFactors(angle: Float): Triple<Double, Int, Int> {
            // Returns the angle folded into 0..90 degrees, in radians, with the x and y signs for
            // its quadrant. Angle 0 falls in the last branch, where y is sin 0 and stays zero.
            return if (angle > 0 && angle <= 90) {
                // 1-2 第一象限 (angle, x=x, y=y)
                Triple(angle * PI / 180, 1, 1)
            } else if (angle > 90 && angle <= 180) {
                // 2-3 第二象限 (180 - angle, x!!, y=y)
                Triple((180 - angle) * PI / 180, -1, 1)
            } else if (angle >= -180 && angle <= -90) {
                // 3-4 第三象限 (180 + angle, x!!, y!!)
                Triple((180 + angle) * PI / 180, -1, -1)
            } else if (angle > -90 && angle <= 0) {
                // 0-3 第四象限 (angle * -1, x=x, y!!)
                Triple(angle * -1 * PI / 180, 1, -1)
            } else { // 非法的时候返回
                // Out-of-range or NaN angles get zero signs, so fromPolar returns (0, 0).
                Triple(0.0, 0, 0)
            }
        }

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ShadowPoint

        if (x != other.x) return false
        if (y != other.y) return false

        return true
    }

    override fun hashCode(): Int {
        var result = x.hashCode()
        result = 31 * result + y.hashCode()
        return result
    }
}
