/*
 * Receives the camera type constant each time CameraTypeView's selection changes type.
 */
package com.ss.android.ugc.lv.view

interface ChooseCameraTypeLsn {
    fun chooseCameraType(type: Int)
}
