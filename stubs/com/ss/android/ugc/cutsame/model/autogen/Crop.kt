package com.ss.android.ugc.cutsame.model.autogen

/**
 * Stand-in for the CutSame template SDK model: a crop given by its four normalized corners.
 */
class Crop {
    var upperLeftX = 0f
    var upperLeftY = 0f
    var upperRightX = 1f
    var upperRightY = 0f
    var lowerLeftX = 0f
    var lowerLeftY = 1f
    var lowerRightX = 1f
    var lowerRightY = 1f
}
