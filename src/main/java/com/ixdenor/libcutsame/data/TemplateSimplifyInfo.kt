package com.ixdenor.libcutsame.data

import kotlinx.serialization.Serializable

/**
 * Data class representing a simplified template info.
 *
 * @property name The name of the template.
 * @property url The URL related to the template.
 * @constructor Creates an instance with the provided name and URL.
 */
@Serializable
data class TemplateSimplifyInfo(
    val name: String = "",
    val url: String = ""
)
