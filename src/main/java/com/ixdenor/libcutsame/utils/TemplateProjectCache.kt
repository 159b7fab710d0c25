/*
 * Keeps template projects in memory as one current project plus a map keyed by template id symbol;
 * the two are set and cleared independently.
 */
package com.ixdenor.libcutsame.utils

import com.ixdenor.draft.data.template.Project

/**
 * 模板项目缓存
 */
object TemplateProjectCache {
    private val projectsBySymbol: MutableMap<String, Project> = HashMap()
    private var currentProject: Project? = null

    fun setCurrentProject(project: Project?) {
        currentProject = project
    }

    fun getCurrentProject(): Project? {
        return currentProject
    }


    fun putProject(templateIdSymbol: String, project: Project) {
        projectsBySymbol[templateIdSymbol] = project
    }

    /**
     * A null key returns null, because putProject only stores non-null keys.
     */
    fun getProject(templateIdSymbol: String?): Project? {
        return projectsBySymbol[templateIdSymbol]
    }

    /**
     * Only the map entry is removed; the current project is left unchanged.
     */
    fun clear(templateIdSymbol: String?) {
        projectsBySymbol.remove(templateIdSymbol)
    }
}
