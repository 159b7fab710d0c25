/*
 * Holds a bit-flag value used by the HD face feature.
 */
package com.garreza.beautyplus.decorate.hdface

/**
 * @ Description：常量管理
 */
object HdFaceConstants {
    const val FLAG_ENABLED = 0x1
}
