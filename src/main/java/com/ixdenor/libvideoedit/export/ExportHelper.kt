package com.ixdenor.libvideoedit.export

import com.ss.android.ugc.cut_android.TemplatePlayer

/**
 * Hands the filled template's player from the preview to the export screen, and tells whether an
 * export screen is open.
 */
object ExportHelper {
    var player: TemplatePlayer? = null

    var active: Boolean = false
}
