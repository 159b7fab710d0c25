package com.ixdenor.libcutsame.data

import android.content.Intent
import android.net.Uri
import android.util.Log
import com.google.gson.Gson
import com.ixdenor.libvideoedit.data.CutSameData

object CutSameSdkUtil {
    private const val VIDEO_SEGMENT_KEY = "videoSegment"
    private const val ZIP_URL_KEY = "zipUrl"

    var isEnabled: Boolean = false
    fun buildGoToCutIntent(templateUrl: String): Intent {
        // Uri.encode escapes the template URL, so its own query characters cannot split the outer
        // query.
        return Intent(Intent.ACTION_VIEW, Uri.parse("cutsame://cutjj?${ZIP_URL_KEY}=${Uri.encode(templateUrl)}"))
    }

    fun buildGoToCutIntentWithVideoSegment(templateUrl: String, cutSameDataList: List<CutSameData>): Intent {
        Log.d("CutSameSDKUtil", "buildGoToCutIntentWithVideoSegment : $templateUrl")
        return Intent(Intent.ACTION_VIEW, Uri.parse("cutsame://cutjj?${ZIP_URL_KEY}=${Uri.encode(templateUrl)}")).apply {
            putExtra(VIDEO_SEGMENT_KEY, toSegmentJson(cutSameDataList))
        }
    }

    fun buildViewJsonIntent(templateUrl: String): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse("cutsame://viewjson?${ZIP_URL_KEY}=${Uri.encode(templateUrl)}"))
    }

    /**
     * The crop comes from two corners, upper-left (LUX, LUY) and lower-right (RDX, RDY). For
     * example, LUX 0.1, LUY 0.2, RDX 0.9 and RDY 0.8 give the corners (0.1,0.2), (0.9,0.2),
     * (0.1,0.8) and (0.9,0.8).
     */
    private fun toSegment(data: CutSameData): VideoSegment2 {
        return VideoSegment2(
            data.id,
            serialID = -1,
            isLocalFile = true,
            data.width,
            data.height,
            data.duration,
            data.path,
            data.start,
            Crop(
                data.veTranslateLUX,
                data.veTranslateLUY,
                data.veTranslateRDX,
                data.veTranslateLUY,
                data.veTranslateLUX,
                data.veTranslateRDY,
                data.veTranslateRDX,
                data.veTranslateRDY,
            )
        )
    }

    private fun toSegmentJson(list:List<CutSameData>):String{
        return Gson().toJson(list.map { toSegment(it) })
    }
}
