package com.garreza.beautyplus.mc.preview.panel.module.pose

/**
 * One event of the panels' view model: what happened (key) and its value.
 */
data class KeyValue(val key: String, val value: Any?)
