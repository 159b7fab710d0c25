/*
 * Immutable record pairing a workspace id with its modification time and metadata.
 */
package com.ss.android.ugc.cut_android

data class TemplateWorkspace(val id: String, val lastModifyTime: Long, val metadata: WorkspaceMetaData)
