package com.ss.android.ugc.cutsame.model.autogen

/**
 * Stand-in for the CutSame template SDK model: a crop given by its four normalized corners (doubles, as the SDK model has them).
 */
class Crop {
    var upperLeftX = 0.0
    var upperLeftY = 0.0
    var upperRightX = 1.0
    var upperRightY = 0.0
    var lowerLeftX = 0.0
    var lowerLeftY = 1.0
    var lowerRightX = 1.0
    var lowerRightY = 1.0
}
