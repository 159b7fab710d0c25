/*
 * Holds a serializable speed setting for a material (a mode, a speed factor and optional curve
 * data) and can clone itself under a new id.
 */
package com.ixdenor.draft.data.template.material

import android.os.Bundle
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MaterialSpeed constructor(
    override val id: String = "",//素材id
    val type: String = "speed",//定值 speed
    /**
     * 变速模式，常用的有0：无，1：曲线变速
     */
    var mode: Int = MODE_NONE,
    var speed: Float = 1f,
    @SerialName("curve_speed")
    var curveSpeed:CurveSpeedData?=null
) :  Material() {


    companion object {
        const val MODE_NONE = 0
        const val MODE_CURVE = 1
    }

    override fun copyWithId(newId: String): Material {
        val material=copy(id=newId)
        // copy() keeps the same curveSpeed reference, so it is replaced with deepCopy's result;
        // null stays null.
        material.curveSpeed=curveSpeed?.deepCopy(curveSpeed)
        // Extras are not constructor properties, so copy() does not carry them over.
        material.getExtras().putAll(getExtras().clone() as Bundle)
        return material
    }

    /**
     * Every speed material is accepted as valid, whatever its mode or values.
     */
    override fun checkValid(): Boolean {
        return true
    }
}
