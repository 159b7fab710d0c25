/*
 * Declares a log tag visible only inside this file.
 */
package com.garreza.beautyplus.albumimport.autotest

private const val TAG = "EffectMappingUtils"
