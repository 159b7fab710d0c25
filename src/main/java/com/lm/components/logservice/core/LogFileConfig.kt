package com.lm.components.logservice.core

/** Sizes of the log folder (maxDirSize) and of each log file (perSize), in bytes. */
class LogFileConfig(val maxDirSize: Long, val perSize: Long)
