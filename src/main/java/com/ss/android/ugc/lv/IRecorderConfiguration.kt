/*
 * Declares what the host app supplies to the recorder: the engine's app field, settings access,
 * monitoring, logging, event reporting and a high-resolution recording switch.
 */
package com.ss.android.ugc.lv

import com.ss.android.ugc.asve.IASLogger
import com.ss.android.ugc.asve.recorder.IRecordPresenterMonitor
import com.ss.android.vesdk.VEAppField

interface IRecorderConfiguration {

    fun clientConfig(): VEAppField

    fun settingConfig(): ISettingConfig

    fun logMonitor(): IRecordPresenterMonitor

    fun logger(): IASLogger

    fun eventReporter(): IReporter

    fun enableHighResolutionRecord(): Boolean

}
