/*
 * Finds which apps from a fixed list of package names are installed and encodes them as a
 * comma-separated string of numeric codes. The private builder walks the package-to-code map in
 * its listed order. It checks each package against the core context, joins the matching codes and
 * logs how long the scan took.
 */
package com.lemon.faceu.common.ttsettings

import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.utils.PackageUtils
import com.lemon.faceu.sdk.utils.FuLog

object InstalledAppChecker {
    /**
     * mapOf keeps insertion order, so the output codes follow this listing, from "1" to "25".
     */
    private val installedAppCodes: Map<String, String> = mapOf(
        "com.campmobile.snowcamera" to "1",
        "com.meitu.meiyancamera" to "2",
        "com.by.butter.camera" to "3",
        "com.benqu.wuta" to "4",
        "com.picsart.studio" to "5",
        "com.lightricks.facetune.free" to "6",
        "io.faceapp" to "7",
        "com.mt.mtxx.mtxx" to "8",
        "com.hithway.wecut" to "9",

        "com.xt.retouch" to "10",
        "com.niksoftware.snapseed" to "11",
        "com.gorgeous.lite" to "12",
        "com.lemon.faceu" to "13",

        "com.xingin.xhs" to "14",
        "com.sina.weibo" to "15",
        "com.tencent.mm" to "16",

        "com.jingdong.app.mall" to "17",
        "com.taobao.taobao" to "18",
        "com.xunmeng.pinduoduo" to "19",

        "com.ss.android.ugc.aweme" to "20",
        "com.smile.gifmaker" to "21",

        "com.lemon.lv" to "22",
        "com.camerasideas.instashot" to "23",

        "tv.danmaku.bili" to "24",
        "com.kwai.m2u" to "25",
        )

    // 格式为，appcode1,appcode2...

    private fun findInstalledAppCodes(): String {
        val startTime = System.currentTimeMillis()
        val packageNames = installedAppCodes.keys.iterator()
        val strBuf = StringBuilder()
        while (packageNames.hasNext()) {
            val packageName = packageNames.next()
            // One install lookup runs per listed package, which is why the whole loop is timed.
            if (PackageUtils.isPackageInstalled(FuCore.getCore().context, packageName)) {
                strBuf.append(installedAppCodes[packageName])
                strBuf.append(",")
            }
        }
        // Drops the trailing comma, so installed codes 3 and 16 give "3,16," and then "3,16". When
        // nothing is installed the buffer stays empty and the result is "".
        if (strBuf.length > 1) {
            strBuf.deleteCharAt(strBuf.length - 1)
        }

        val time = System.currentTimeMillis() - startTime
        // Logs the elapsed milliseconds and the result at error level.
        FuLog.e("lolxp","findInstalledAppStr cost: $time, str = $strBuf")
        return strBuf.toString()
    }

    val param: String
        get() = ""
}
