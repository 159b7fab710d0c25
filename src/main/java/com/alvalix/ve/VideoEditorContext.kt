/*
 * Supplies the Application; workspace defaults to the app's internal files directory path.
 */
package com.alvalix.ve

import android.app.Application

interface VideoEditorContext {
    val application: Application

    val workspace: String
        get() = application.filesDir.absolutePath
}
