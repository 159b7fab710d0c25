/*
 * Downloads an APK from a URL given by the web page and opens it for installation, reporting a
 * resCode of 1, 0 or -1 to the responder. execute names the cache file after an Md5Utils hash of
 * the URL, so a file already present for the same URL is opened without downloading again.
 * Otherwise the write-storage permission is checked, and requested if missing, before downloadApk
 * fetches the file, checks it with ApkChecker, and then opens or deletes it. storePath is set by
 * execute and read by the download callbacks when they delete the file.
 */
package com.garreza.beautyplus.webjs.task

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.garreza.beautyplus.webjs.context.CallContext
import com.bytedance.sdk.open.aweme.utils.Md5Utils
import com.lemon.faceu.common.constants.Constants
import com.lemon.faceu.common.core.FuCore
import com.lemon.ltcommon.net.download.DownloadError
import com.lemon.ltcommon.net.download.DownloadListener
import com.lemon.ltcommon.net.download.FileDownloader
import com.lemon.ltcommon.reflect.PermissionCallback
import com.lemon.ltcommon.reflect.PermissionUtils
import com.lm.components.utils.FileUtils
import com.tencent.mm.opensdk.utils.Log
import org.json.JSONObject
import java.io.File

class DownloadAppTask(activity: Activity?, callback: JsTask.Callback2, callContext: CallContext?) : JsTask(activity, callback) {
    private val callContext: CallContext?
    private var downloadUrl: String = ""
    /**
     * Path of the current APK, set in execute; the download callbacks delete the file at this
     * field's path, not at their parameter.
     */
    private var storePath: String = ""

    override fun execute() {
        if (!TextUtils.isEmpty(downloadUrl)) {
            // The same URL always maps to the same file name inside Constants.volatileCacheDir,
            // which lets a later call for that URL reuse the file.
            val apkPath = "${Constants.volatileCacheDir}${File.separator}${Md5Utils.jc(downloadUrl)}.apk"
            storePath = apkPath
            val apk = File(apkPath)
            if (FileUtils.exists(apk)) {
                openApk(mActivity!!, apkPath)
            } else {
                // The permission check uses the app context from FuCore, while the request below
                // needs the Activity.
                if(PermissionUtils.hasPermissions(FuCore.getCore().context,
                        *arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))){
                    downloadApk(apkPath)

                }else{
                    PermissionUtils.requestPermissions(
                        mActivity as Activity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        object : PermissionCallback {
                            // If the permission is refused, -1 (STATUS_UNKNOWN) is reported and
                            // nothing is downloaded.
                            override fun onPermissionResult(realAllGranted: Boolean) {
                                if (realAllGranted) {
                                    downloadApk(apkPath)
                                } else {
                                    reportResCode(STATUS_UNKNOWN)
                                }
                            }

                            // A rationale callback is also treated as a refusal and reports -1.
                            override fun onPermissionRationale() {
                                Log.i(TAG, "get permission error...............")
                                reportResCode(STATUS_UNKNOWN)
                            }
                        })

                }




            }
        } else {
            // With an empty URL no result is sent back to the page.
            Log.w(TAG, "execute fail, empty download url found!")
        }
    }

    override fun getTaskType(): Int {
        return 10
    }

    override fun parseParams(data: String?) {
        try {
            val jsonData = JSONObject(data)
            downloadUrl = jsonData.optString("downloadUrl")
        } catch (e: Exception) {
            Log.e(TAG, "parseParams error $e")
        }
    }

    override fun cancelTask() {

    }

    override fun isConflictWith(mTask: JsTask?): Boolean {
        return false
    }

    /**
     * Returns "downloadApp" with a callback id, "app.downloadApp" without one, and an empty string
     * when there is no context.
     */
    private fun getMethodName(ctx: CallContext?): String {
        return if (ctx != null) {
            if (ctx.hasCallbackId()) {
                "downloadApp"
            } else
                "app.downloadApp"
        } else ""
    }

    /**
     * Starts an ACTION_VIEW intent for the APK and reports 1 once startActivity returns; any
     * exception reports 0. From Android N on, a file URI passed to another app throws
     * FileUriExposedException, so the file is shared through a FileProvider content URI; older
     * versions use a plain file URI.
     */
    private fun openApk(context: Context, targetFilePath: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val apkFile = File(targetFilePath)
                val uri = FileProvider.getUriForFile(FuCore.getCore().context,
                    "com.garreza.camera.plus.makeup.photo.sweetcamera.provider", apkFile)
                intent.setDataAndType(uri, "")
            } else {
                val uri = Uri.fromFile(File(targetFilePath))
                intent.setDataAndType(uri, "")
            }
            // Lets the receiving app read the content URI; without this grant it could not open
            // the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(intent)
            reportResCode(STATUS_SUCCESS)
        } catch (e: Exception) {
            e.printStackTrace()
            reportResCode(STATUS_FAILED)
        }
    }


    /**
     * Fetches downloadUrl into storePath with a FileDownloader that uses
     * Constants.downloadTempDir; the result arrives in the listener callbacks below.
     */
    private fun downloadApk(storePath: String) {
        val tempDir = Constants.downloadTempDir
        val dataPrepareTask = FileDownloader(tempDir, false, null)
        dataPrepareTask.download(downloadUrl, storePath, true, object : DownloadListener {
            override fun onSuccess(bytesWritten: Long, totalSize: Long) {
                super.onSuccess(bytesWritten, totalSize)
                // A file that fails ApkChecker is reported as 0 and deleted, so the cache check in
                // execute will not reopen it on a later call.
                if (!ApkChecker.isValidApk(storePath)) {
                    reportResCode(STATUS_FAILED)
                    FileUtils.deleteFile(this@DownloadAppTask.storePath)
                } else {
                    openApk(mActivity!!, storePath)

                }
            }

            override fun onFailure(error: DownloadError) {
                super.onFailure(error)
                // Removes any partial file so that a later call does not mistake it for a finished
                // download.
                FileUtils.deleteFile(this@DownloadAppTask.storePath)
                reportResCode(STATUS_FAILED)
            }

        })
    }

    /**
     * Sends {"resCode": code} under the name from getMethodName. For example, a refused permission
     * sends {"resCode": -1}.
     */
    private fun reportResCode(resCode: Int) {
        val data = JSONObject().put("resCode", resCode)
        responder.onResult(getMethodName(callContext), data, callContext)
    }

    companion object {
        private const val TAG = "DownloadAppTask"
        private const val STATUS_SUCCESS = 1 //下载成功，打开安装包
        private const val STATUS_FAILED = 0 //下载失败
        private const val STATUS_UNKNOWN = -1 //未获得存储权限
    }

    init {
        this.callContext = callContext
    }
}
