/*
 * Declares the reporting calls the camera makes, together with shared event-id strings that can be
 * passed as the eventId argument. CameraReporter implements it on top of ReportManager.
 */
package com.lemon.faceu.plugin.camera.basic.sub

/**
 * 数据上报的接口
 */
interface DataReporter {

    companion object {

        const val CLICK_REJECT_SYS_POPUP: String = "click_reject_sys_popup"

        const val CLICK_ALLOW_SYS_POPUP: String = "click_allow_sys_popup"

        const val SHOW_TARGET_SYS_POPUP: String = "show_target_sys_popup"

        const val SHOW_TARGET_OWN_POPUP: String = "show_target_own_popup"

        const val TOUCH_AUTO_FOCUS: String = "touch_auto_focus"

        const val TOUCH_AUTO_METRING: String = "touch_auto_metring"

    }

    /**
     * 相机启动的原因上报
     */
    fun reportLaunchStatus(state : String)

    /**
     * eventId names the event, for example one of the popup constants above; the implementation
     * adds a "permission" entry set to "camera".
     */
    fun reportCameraPermission(eventId: String)

    /**
     * 其他数据上传
     */
    fun report(eventId: String)

}
