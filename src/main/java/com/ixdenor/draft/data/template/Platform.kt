/*
 * Serializable platform record: OS name, device SDK string from Build.VERSION.SDK, and app
 * version, plus an inherited bundle.
 */
package com.ixdenor.draft.data.template

import android.os.Build
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Platform(
	@SerialName("os")
	var os: String = "Android",
	@SerialName("os_version")
	val osVersion: String = Build.VERSION.SDK,
	@SerialName("app_version")
	var appVersion: String = "",
) : BundleHolder()
