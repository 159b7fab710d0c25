/*
 * Scan states for face detection. The trailing numbers match each constant's ordinal, so inserting
 * or reordering constants shifts them.
 */
package com.garreza.beautyplus.smartbeauty

enum class FaceScanMode {
    // 不显示文案
    MODE_NO_TIP,            // 0
    // 请将人脸对准屏幕
    MODE_TIP_NO_FACE,       // 1
    // 人脸位置不正确
    MODE_TIP_MOVE_FACE,     // 2
    // 请将人脸调整到合适大小
    MODE_ADJUST_FACE,       // 3
    // 保持表情、动作不变
    MODE_KEEP_STABLE,       // 4
    MODE_CLOSE_CAMERA, // 5
    // 每次只能检测1个人哦
    MODE_ONE_MORE_PERSON, // 6
    // 扫描成功
    MODE_SCAN_SUCCESS;  // 7
}
