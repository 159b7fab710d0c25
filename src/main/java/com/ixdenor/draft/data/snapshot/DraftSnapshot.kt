/*
 * Holds the list of project snapshots for kotlinx.serialization.
 */
package com.ixdenor.draft.data.snapshot

import kotlinx.serialization.Serializable

@Serializable
data class DraftSnapshot(
    var projects: MutableList<ProjectSnapshot> = mutableListOf()
)
