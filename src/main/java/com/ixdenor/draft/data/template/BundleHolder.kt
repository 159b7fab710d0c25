package com.ixdenor.draft.data.template

import android.os.Bundle
import kotlin.jvm.Transient

/**
 * Subclasses carry a runtime-only Bundle alongside their serialized fields.
 */
open class BundleHolder {
	@Transient
	var bundle: Bundle = Bundle()
		get() {
			// the transient field may be unset; recreate it on access
			if (field == null) {
				field = Bundle()
			}
			return field
		}

	val extensionBundle: Bundle get() = bundle
}
