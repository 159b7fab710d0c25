package com.ss.android.ugc.asve.editor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * The main thread, entered at once when already on it (thumbnail work posts its results here).
 */
val fastMain: MainCoroutineDispatcher get() = Dispatchers.Main.immediate
