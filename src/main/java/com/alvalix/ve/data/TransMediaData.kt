/*
 * Mutable record pairing a media id and integer type with two file paths.
 */
package com.alvalix.ve.data

data class TransMediaData(var id: String, var path: String, var sdcardPath: String, var type: Int)
