package com.ixdenor.draft.extras

/**
 * Runtime-only extras of a project; not serialized.
 */
class ProjectExtras {
    fun copy(): ProjectExtras = ProjectExtras()
}
