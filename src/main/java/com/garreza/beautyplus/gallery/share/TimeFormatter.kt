/*
 * Formats a duration given in milliseconds as MM:SS text, with an hours prefix only when hours are
 * nonzero.
 */
package com.garreza.beautyplus.gallery.share

object TimeFormatter {

    fun formatDuration(duration: Long): String {

        // Example: 3725000 ms gives 1:02:05 and 65000 ms gives 01:05; minutes wrap at 60 because
        // hours hold the rest.
        val time = duration / 1000L
        val minute = time / 60L % 60L
        val second = time % 60L
        val hour = time / 3600L
        var formatTimeString = ""
        if (hour > 0L) {
            formatTimeString = "$hour:"

        }
        formatTimeString += if (minute < 10L) "0$minute:" else "$minute:"
        formatTimeString += if (second < 10L) "0$second" else second.toString()
        return formatTimeString
    }

}
