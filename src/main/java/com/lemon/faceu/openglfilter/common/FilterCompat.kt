package com.lemon.faceu.openglfilter.common

/**
 * Orientation-sensor corrections for devices whose sensor is mounted turned: the angle offset and
 * whether the sensor counts clockwise. Devices without a correction read 0 and clockwise.
 */
object FilterCompat {

    @JvmStatic
    var twelveDegree = 0

    @JvmStatic
    var isDirectionCW = true
}
