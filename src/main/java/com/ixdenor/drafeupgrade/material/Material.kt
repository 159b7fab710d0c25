/*
 * Base for all materials: an optional extend_info string map, an id accessor and a copy that swaps
 * only the id.
 */
package com.ixdenor.drafeupgrade.material

import com.google.gson.annotations.SerializedName

abstract class Material {

    @SerializedName("extend_info")
    var extendInfo: HashMap<String, String>? = null

    abstract fun getId2(): String

    /**
     * 创建一个和自己相同的只替换新id值的素材
     */
    abstract fun withNewId(newId: String): Material
}
