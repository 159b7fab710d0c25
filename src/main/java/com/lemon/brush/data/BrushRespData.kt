/*
 * Holds a brush configuration response: a status and message plus a data block of version, URL
 * prefix, palette, categories and resources. @Keep stops code shrinking from removing or renaming
 * these classes, so their field names stay as written.
 */
package com.lemon.brush.data

import androidx.annotation.Keep
import com.lemon.brush.core.BrushConfig

@Keep
class BrushRespData {
    var ret: String = ""
    var message: String = ""
    /**
     * Nullable but starts as an empty BrushData, so it is null only if assigned so.
     */
    var data: BrushData? = BrushData()

    @Keep
    class BrushData {
        var config_version: Long = 0
        var url_prefix: String = ""
        var palette: MutableList<String> = arrayListOf()
        var category: MutableList<BrushCategory> = arrayListOf()
        var resource: MutableList<BrushResource> = arrayListOf()
    }

    @Keep
    class BrushCategory {
        var category_name: String = ""
        var display_name: String = ""
        var report_name: String = ""
        var resource: MutableList<Long> = arrayListOf()
    }

    @Keep
    class BrushResource {
        var resource_id: Long = 0
        var publish_time: Long = 0
        var version: Long = 0
        var prefix_url: String = ""
        var detail_type: String = ""
        var report_name: String = ""
        var display_name: String = ""
        var icon: String = ""
        var icon_selected: String = ""
        var effect: String = ""
        var default_color: String = ""
        var unzipUrl: String = ""
        var is_palette_enable: Boolean = false
        var isSelectd: Boolean = false
        /**
         * Each new resource takes its starting value from BrushConfig.initialDownloadStatus() at
         * construction.
         */
        var downloadStatus: Int = BrushConfig.initialDownloadStatus()
    }
}
