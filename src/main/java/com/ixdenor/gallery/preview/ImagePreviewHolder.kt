/*
 * Shows one image on a preview page with Glide; when the stored dimensions are known, the view's
 * height is first set so the image fits the screen width at its aspect ratio.
 */
package com.ixdenor.gallery.preview

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixdenor.gallery.R
import com.ixdenor.gallery.media.MediaData
import com.ixdenor.infrastructure.device.ImageOrientationReader
import com.ixdenor.infrastructure.device.ScreenSizeUtils

import java.io.File

class ImagePreviewHolder(parent: ViewGroup) : PreviewItemHolder() {

    /**
     * Passing the parent attaches the layout to it and returns the parent, so the image view is
     * looked up inside the parent.
     */
    private val imageView =
        LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_preview_item_image, parent)
            .findViewById<ImageView>(R.id.preview_page_item_image)

    override fun bind(mediaData: MediaData) {
        // A zero side would break the ratio below, so the file is loaded without any sizing.
        if (mediaData.width == 0 || mediaData.height == 0) {//有些异常原因丢失了图片尺寸信息
            Glide
                .with(imageView)
                .load(File(mediaData.path))
                .into(imageView)
        } else {
            val imagePath = mediaData.path
            // Waits for the orientation result before going on; a null path is passed as an empty
            // string.
            val imageOrientation = ImageOrientationReader
                .readOrientation(imagePath ?: "")
                .blockingGet()
            // A quarter turn swaps the sides: a 4000 by 3000 image at 90 gives 0.75, so a 1080
            // wide screen gets a 1440 high view.
            val imageRatio =
                if (imageOrientation == 90 || imageOrientation == 270) {//旋转了
                    mediaData.height.toFloat() / mediaData.width
                } else {
                    mediaData.width.toFloat() / mediaData.height
                }
            val screenWidth = ScreenSizeUtils.getScreenWidth(imageView.context)
            val imageViewHeight: Int = (screenWidth / imageRatio).toInt()
            // The cast requires the image's container in the layout to be a FrameLayout.
            val layoutParams = imageView.layoutParams as FrameLayout.LayoutParams
            layoutParams.height = imageViewHeight
            imageView.layoutParams = layoutParams
            val requestOptions = RequestOptions()
                .override(screenWidth, imageViewHeight)
                .fitCenter()
            Glide
                .with(imageView)
                .load(File(mediaData.path ?: ""))
                .apply(requestOptions)
                .into(imageView)
        }
    }
}
