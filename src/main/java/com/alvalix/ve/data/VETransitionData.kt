/*
 * Pairs a transition name with an integer duration, both mutable.
 */
package com.alvalix.ve.data

data class VETransitionData(
    var transitionName: String,
    var transitionDuration: Int
)
