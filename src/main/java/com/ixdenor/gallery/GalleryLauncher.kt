/*
 * Opens the single-image picker screen with the request scene as an extra, and stores the result
 * callback in a static slot on that activity.
 */
package com.ixdenor.gallery

import android.content.Context
import android.content.Intent
import com.ixdenor.gallery.media.MediaData
import com.ixdenor.gallery.ui.SingleImageGalleryActivity

object GalleryLauncher {
    /**
     * 启动单图选择相册
     * @param context 上下文
     * @param scene 请求场景标识
     * @param callback 选择结果回调，返回MediaData对象
     */
    fun launchSingleImageGallery(
        context: Context,
        scene: String,
        callback: (MediaData) -> Unit,
    ) {
        val intent =
            Intent(context, SingleImageGalleryActivity::class.java)
                .putExtra("request_scene", scene)
        context.startActivity(intent)
        // The wrapper drops null results, so callback sees only real MediaData; each launch
        // overwrites the previous callback.
        SingleImageGalleryActivity.finishCallback = { media -> media?.let(callback) }
    }
}
