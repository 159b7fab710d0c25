/*
 * Mutable record of one cached composer value: its tag, bundle path and float value.
 */
package com.lemon.faceu.plugin.effect.composer

data class ComposerParam(var tag: String, var filePath: String, var value: Float)
