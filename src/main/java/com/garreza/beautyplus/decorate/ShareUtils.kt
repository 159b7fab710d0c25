package com.garreza.beautyplus.decorate

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.StrictMode

import com.garreza.beautyplus.R
import com.garreza.beautyplus.share.ShareType
import com.lemon.faceu.common.core.FuCore

import java.io.File

object ShareUtils {
    val mmPackage: String = "com.tencent.mm"
    val mobileQqPackage: String = "com.tencent.mobileqq"
    val qzonePackage: String = "com.qzone"

    /**
     * Returns true when PackageManager finds the package; the NameNotFoundException thrown for an
     * unknown name is printed and turned into false.
     */
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        val packageManager: PackageManager = context.packageManager
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Types other than the four handled here give an empty package name; both WeChat types share
     * one package.
     */
    fun getPackageForType(shareType: ShareType): String {
        var packageName = ""
        when (shareType) {
            ShareType.SHARE_TYPE_TECENTQQ -> packageName = mobileQqPackage
            ShareType.SHARE_TYPE_WECHAT -> packageName = mmPackage
            ShareType.SHARE_TYPE_WECHATTIMELINE -> packageName = mmPackage
            ShareType.SHARE_TYPE_QZONE -> packageName = qzonePackage
            else -> {}
        }
        return packageName
    }

    /**
     * @param shareType 分享类型
     * @param videoPath 视频本地路径
     * @return Intent
     */
    fun createShareIntent(shareType: ShareType, videoPath: String): Intent {
        disableFileUriExposure()

        var packageName = ""
        var className = ""
        when (shareType) {
            ShareType.SHARE_TYPE_TECENTQQ -> {
                packageName = mobileQqPackage
                className = "com.tencent.mobileqq.activity.JumpActivity"
            }

            ShareType.SHARE_TYPE_WECHAT -> {
                packageName = mmPackage
                className = "com.tencent.mm.ui.tools.ShareImgUI"
            }

            ShareType.SHARE_TYPE_WECHATTIMELINE -> {
                packageName = mmPackage
                className = "com.tencent.mm.ui.tools.ShareToTimeLineUI"
            }

            ShareType.SHARE_TYPE_QZONE -> {
                packageName = qzonePackage
                className = "com.qzonex.module.maxvideo.activity.QzonePublishVideoActivity"
            }
            else -> {}
        }

        // An explicit component; both WeChat types use the same package but different activities,
        // and for unhandled types both names stay empty.
        val componentName = ComponentName(packageName, className)
        val uuUri: Uri = Uri.fromFile(File(videoPath))
        val intent = Intent()
        intent.setComponent(componentName)
        intent.setAction(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_STREAM, uuUri)
        intent.setType("video/*")
        // The chooser title is read through the context that FuCore holds.
        return Intent.createChooser(
            intent,
            FuCore.getCore().getContext().getString(R.string.str_share_video)
        )
    }


    private fun disableFileUriExposure() {
        // Installs a VmPolicy built from a fresh builder, which replaces any VM policy set earlier
        // in the process.
        if (Build.VERSION.SDK_INT >= 18) {
            val builder: StrictMode.VmPolicy.Builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
            builder.detectFileUriExposure()
        }
    }
}
