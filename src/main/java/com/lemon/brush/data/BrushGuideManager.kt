/*
 * Loads brush guide entries from a JSON file on disk into guideInfos, which callers read after
 * calling init. Each init first clears the list. A missing file or empty text leaves it empty.
 * Unparseable JSON is logged and rethrown.
 */
package com.lemon.brush.data

import com.lemon.faceu.sdk.utils.FuLog
import com.lm.components.utils.StreamUtils
import java.io.File
import java.io.FileInputStream
import org.json.JSONException
import org.json.JSONObject

class BrushGuideManager {
    val tag = "BrushGuideManager"
    val guideInfos = ArrayList<BrushGuideInfo>()

    fun init(resPath: String) {
        guideInfos.clear()
        val file = File(resPath)
        if (!file.exists()) {
            FuLog.e(tag, "empty file, path:" + resPath)
            return
        }
        // The file text is read whole into a string before any parsing.
        val fileStream = FileInputStream(file)
        val jsonStr = StreamUtils.convertStreamToString(fileStream)
        if (jsonStr.isEmpty()) {
            FuLog.e(tag, "empty json")
            return
        }

        var jsonRoot = JSONObject()
        try {
            jsonRoot = JSONObject(jsonStr)
        } catch (e: JSONException) {
            FuLog.e(tag, "parse file:" + resPath + " ;get json:" + jsonStr + " failed, error:" + e.message)
            // Rethrows as a new JSONException carrying the path, raw text and its length, so
            // callers of init must catch it.
            throw JSONException("for test, parse file:$resPath, get json:$jsonStr, length:${jsonStr.length}, error:${e.message}")
        }

        // Expects the shape data.resources as an array of objects; a missing key or wrong type
        // stops the loop, keeping entries added before it.
        try {
            val dataObj = jsonRoot.getJSONObject("data")
            val array = dataObj.getJSONArray("resources")
            val size = array.length()
            for (i in 0 until size) {
                val itemObj = array.getJSONObject(i)
                val brushId = itemObj.getString("brushId")
                val picUrl = itemObj.getString("picUrl")
                val title = itemObj.getString("title")
                val subTitle = itemObj.getString("subTitle")
                val btnTxt = itemObj.getString("btnText")
                // Arguments go in declaration order, picUrl before brushId, not in the order they
                // were read.
                val guideInfo = BrushGuideInfo(picUrl, brushId, title, subTitle, btnTxt)
                guideInfos.add(guideInfo)
            }
        } catch (e: JSONException) {
            FuLog.e(tag, "parse json failed, error:" + e.message)
        }
    }
}
