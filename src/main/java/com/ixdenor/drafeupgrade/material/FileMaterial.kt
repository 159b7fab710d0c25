/*
 * Adds to Material an availability check and a copy that changes only the file path.
 */
package com.ixdenor.drafeupgrade.material

abstract class FileMaterial: Material() {

    /**
     * 是否是可用的
     */
    abstract fun isAvailable(): Boolean

    /**
     * 拷贝一份，只更换路径
     */
    abstract fun withPath(path: String): FileMaterial
}
