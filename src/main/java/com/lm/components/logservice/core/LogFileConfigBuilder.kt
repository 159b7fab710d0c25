/*
 * Builds a LogFileConfig; unless changed, the folder gets 20 MiB and each file 2 MiB.
 */
package com.lm.components.logservice.core

class LogFileConfigBuilder {
    private var maxDirSize = 20L * 1024 * 1024
    private var perSize = 2L * 1024 * 1024

    fun setMaxDirSize(size: Long) = apply { maxDirSize = size }

    fun setPerSize(size: Long) = apply { perSize = size }

    fun build() = LogFileConfig(maxDirSize, perSize)
}
