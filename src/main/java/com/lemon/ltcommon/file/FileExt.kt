/*
 * Wraps a path string as a File; nothing is checked on disk.
 */
package com.lemon.ltcommon.file

import java.io.File

fun String.toFile(): File = File(this)
