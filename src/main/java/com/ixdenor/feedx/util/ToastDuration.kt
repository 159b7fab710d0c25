/*
 * Source-retained IntDef that lets lint restrict an Int to Toast.LENGTH_SHORT or
 * Toast.LENGTH_LONG.
 */
package com.ixdenor.feedx.util

import android.widget.Toast
import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(
    Toast.LENGTH_SHORT,
    Toast.LENGTH_LONG
)
annotation class ToastDuration
