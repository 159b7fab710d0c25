/*
 * Runs one test case on the gallery screen. On show it either writes the case's feature values
 * straight into the editor, or finds the case's effect and selects it through the host,
 * downloading it first if needed. On hide it simulates taps and saves the image after a delay. Any
 * failure is reported through TestCaseCursor and ends the case through the gallery fragment's
 * onFinish. pendingResourceId is set in onShow and read by the download listener, so it ties the
 * two paths together.
 */
package com.garreza.beautyplus.albumimport.autotest

import android.os.Handler
import android.os.Looper

import com.garreza.beautyplus.albumimport.EffectSelectHost
import com.garreza.beautyplus.albumimport.GalleryStateListener
import com.lemon.dataprovider.EffectListener
import com.lemon.dataprovider.EffectRepository
import com.lemon.dataprovider.IEffectInfo
import com.lemon.dataprovider.reqeuest.LocalEffectInfo
import com.lemon.faceu.sdk.utils.FuLog
import com.lm.components.utils.StringUtils2

class FirstApplyTest(val callback: EffectSelectHost) : GalleryStateListener {
    val TAG = "TestFirstApply"
    /**
     * Stays -1 until a download is started; the listener ignores updates whose resource id differs
     * from it.
     */
    var pendingResourceId: Long = -1

    override fun onShow() {
        // Feature-value cases are handled completely, including failures, so the effect path is
        // skipped for them.
        if (applyFeatureValues()) return

        val info =
            EffectRepository.getInstance().effectInfoFinder.getEffectById(TestCaseCursor.getEffectId()) ?: run {
                TestCaseCursor.reportError("can not find any effect by id ${TestCaseCursor.getEffectId()}")
                callback.getGalleryFragment().onFinish()
                return
            }

        val address = try {
            // getAddress may unzip the case's resource, and any exception it throws is reported as
            // an unzip failure.
            TestCaseCursor.getAddress()
        } catch (t: Exception) {
            TestCaseCursor.reportError("unzip effect res has exception")
            callback.getGalleryFragment().onFinish()
            return
        }

        if (StringUtils2.isEmpty(address)) {
            // Status 3 is the state the listener treats as a finished download, so the effect is
            // selected at once.
            if (info.getDownloadStatus() == 3) {
                // The second argument is true only when the detail type is 4.
                callback.onEffectSelected(info, info.getDetailType() == 4)
            } else {
                // wait for the download to finish, then select the effect in the listener
                pendingResourceId = info.getResourceId()
                // The listener is registered before the download starts, so an update sent during
                // downloadEffect is not missed.
                EffectRepository.getInstance().effectInfoFinder.addListener(listener)
                EffectRepository.getInstance().downloadEffect(pendingResourceId)
            }
        } else {
            // A non-empty address skips the download: a local effect is built from the
            // repository's id, name and detail type, and unzipUrl points at the address.
            val localInfo = LocalEffectInfo(
                info.getResourceId(), "", info.displayName, 1, info.getDetailType(), "STYLE"
            )
            localInfo.unzipUrl = address
            callback.onEffectSelected(localInfo, info.getDetailType() == 4)
        }
    }

    override fun onHide() {
        if (TestCaseCursor.getCurrentCase().getTapScreen() > 0) {
            // Each tap hits the screen centre (0.5, 0.5); a tap count of zero or less gives no
            // taps.
            repeat(TestCaseCursor.getCurrentCase().getTapScreen()) {
                callback.getGalleryFragment().composer.processTouchEvent(0.5f, 0.5f)
            }
        }
        // The save is posted to the main looper 1500 ms later, after the taps have been sent.
        Handler(Looper.getMainLooper()).postDelayed({
            callback.getGalleryFragment().saveImage()
        }, 1500)
    }

    override fun getSelectedPath(): String? {
        // Each case gets its own path, built from the task id, the case id and the tap count.
        return TestCaseCursor.buildImagePath()
    }

    /**
     * Only cases of type DEFAULT_VALUE are handled here. Each value is truncated to Int (35.7
     * becomes 35) and set for the mapped main type. A missing mapping or null value stops the
     * loop, but features already set stay set. A true result tells onShow the case is done.
     */
    private fun applyFeatureValues(): Boolean {
        if (TestCaseCursor.getType() == EffectMapping.DEFAULT_VALUE) {
            TestCaseCursor.getFeatures().forEach { feature ->
                val mainTypeId =
                    EffectMapping.mainTypeMap[feature.getFeatureId()] ?: run {
                        TestCaseCursor.reportError("found null value")
                        callback.getGalleryFragment().onFinish()
                        return true
                    }
                val value: Int = feature.getValue()?.toInt() ?: run {
                    TestCaseCursor.reportError("found null value")
                    callback.getGalleryFragment().onFinish()
                    return true
                }
                callback.getGalleryFragment().setEditValue(mainTypeId, value)
            }
            // The values are applied without selecting an effect, so this call triggers the taps
            // and the save directly.
            onHide()
            return true
        }
        return false
    }

    private val listener = object : EffectListener {
        override fun onEffectUpdate(effectInfo: IEffectInfo) {
            // Updates for other resources, or for an unfinished download, are ignored. The
            // listener removes itself once it selects, so later updates cannot select the effect
            // again, or once the download fails (status 2), which ends the case.
            if (pendingResourceId == effectInfo.getResourceId() && effectInfo.getDownloadStatus() == 3) {
                callback.onEffectSelected(effectInfo, effectInfo.getDetailType() == 4)
                EffectRepository.getInstance().effectInfoFinder.removeListener(this)
            } else if (pendingResourceId == effectInfo.getResourceId() && effectInfo.getDownloadStatus() == 2) {
                EffectRepository.getInstance().effectInfoFinder.removeListener(this)
                TestCaseCursor.reportError("download effect failed")
                callback.getGalleryFragment().onFinish()
            }
        }

        override fun onEffectListUpdate(value: Int) {
        }

        // A failed request is only logged; it neither reports an error nor ends the case.
        override fun onRequestFailure() {
            FuLog.i(TAG, "onRequestFailure")
        }
    }
}
