/*
 * Hands three host-supplied functions to GridGallery in one call: an image size limit, a frame
 * rate limit and a per-path video frame rate lookup.
 */
package com.ixdenor.gallery

import com.ixdenor.gallery.ui.GridGallery

object GalleryConfigurator {
    /**
     * 配置相册库所需的限制信息获取器
     * @param sizeLimitFetcher 图片大小限制获取函数
     * @param fpsLimitFetcher 视频帧率限制获取函数
     * @param videoFpsFetcher 视频帧率获取函数
     */
    fun configureFetchers(
        sizeLimitFetcher: () -> Int,
        fpsLimitFetcher: () -> Int,
        videoFpsFetcher: (videoPath: String) -> Int
    ) {
        GridGallery.setMyPicSizeLimitFetcher(sizeLimitFetcher)
        GridGallery.setMyVideoFpsLimitFetcher(fpsLimitFetcher)
        GridGallery.setVideoFpsFetcher(videoFpsFetcher)
    }
}
