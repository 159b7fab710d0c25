/*
 * A plain label record pairing a label id and its names with a nullable list of effect ids.
 */
package com.lemon.dataprovider.effectdb

data class EffectLabelEntity(
    var labelId: Long,
    val displayName: String,
    val reportName: String,
    val effectList: MutableList<Long>?
)
