package com.ixdenor.draft.data.template.material

import android.os.Bundle
import com.ixdenor.draft.data.template.BundleHolder

/**
 * Base of every template material: an id, a platform mark, runtime extras and copy/validate hooks.
 */
abstract class Material : BundleHolder() {
    abstract val id: String

    var platform: String = MaterialPlatforms.ALL

    abstract fun checkValid(): Boolean

    fun isValid(): Boolean = checkValid()

    abstract fun copyWithId(newId: String): Material

    fun deepCopy(): Material = copyWithId(id)

    open fun resolvePlatform(): String? = platform

    fun getExtras(): Bundle = bundle
}
