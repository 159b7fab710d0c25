/*
 * Status bar height, read through StatusBarHelper with the application context.
 */
package com.ixdenor.infrastructure.device

import com.ixdenor.infrastructure.base.ModuleCommon

object DisplayUtils {
    fun getStatusBarHeight(): Int = StatusBarHelper.getStatusBarHeight(ModuleCommon.application)
}
