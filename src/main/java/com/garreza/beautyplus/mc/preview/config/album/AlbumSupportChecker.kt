package com.garreza.beautyplus.mc.preview.config.album

import com.garreza.beautyplus.R
import com.lemon.faceu.common.core.FuCore

/**
 * Whether a style can be used in the album editor, from its nonsupport_scene list (comma
 * separated): "album" rules out both editors, "album_picture" or "album_video" only one.
 */
object AlbumSupportChecker {
    private const val SCENE_ALBUM = "album"
    private const val SCENE_PICTURE = "album_picture"
    private const val SCENE_VIDEO = "album_video"

    fun isUnsupported(nonsupportScene: String?, isPicture: Boolean): Boolean {
        if (nonsupportScene.isNullOrEmpty()) return false
        val scenes = nonsupportScene.split(',').map { it.trim() }
        return scenes.contains(SCENE_ALBUM) || scenes.contains(if (isPicture) SCENE_PICTURE else SCENE_VIDEO)
    }

    fun getUnsupportedTip(isPicture: Boolean): String = FuCore.getCore().context.getString(
        if (isPicture) R.string.str_album_picture_unsupported else R.string.str_album_video_unsupported)
}
