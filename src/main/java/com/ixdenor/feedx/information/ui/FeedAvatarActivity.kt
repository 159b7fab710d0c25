/*
 * Shows the signed-in user's avatar, read from FeedContextHolder's shared context, and lets the
 * user replace it. A tap on change reports the click, opens the single-image gallery and passes
 * the picked file's path to the crop route along with AVATAR_REQUEST_CODE. When a result for that
 * code comes back as RESULT_OK, the avatar is loaded again. By then the crop screen has stored the
 * new URL in the shared context.
 */
package com.ixdenor.feedx.information.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bytedance.router.annotation.RouteUri
import com.bytedance.router.k
import com.ixdenor.feedx.FeedContextHolder
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.ui.BaseFragmentActivity
import com.ixdenor.feedx.information.ARG_AVATAR_CROP_DATA
import com.ixdenor.feedx.information.AVATAR_REQUEST_CODE
import com.ixdenor.feedx.information.EditEventReporter
import com.ixdenor.feedx.information.FIELD_AVATAR
import com.ixdenor.feedx.information.KEY_ENTER_FROM
import com.ixdenor.feedx.information.PAGE_AVATAR_PREVIEW
import com.ixdenor.feedx.information.SCHEME_USER_EDIT_AVATAR
import com.ixdenor.feedx.information.SCHEME_USER_EDIT_AVATAR_CROP
import com.ixdenor.gallery.GalleryLauncher

/**
 * The avatar preview page: the signed-in user's avatar, and a button that picks a new picture in
 * the album and hands it to the crop screen, which saves it.
 */
@RouteUri(SCHEME_USER_EDIT_AVATAR)
class FeedAvatarActivity : BaseFragmentActivity() {

    private lateinit var avatarView: ImageView

    override fun initView(contentView: ViewGroup) {
        // With attachToRoot true, inflate returns contentView itself, so the lookups below search
        // the whole content.
        val view = LayoutInflater.from(this).inflate(R.layout.activity_feed_avatar, contentView, true)
        avatarView = view.findViewById(R.id.avatarPreview)
        view.findViewById<View>(R.id.editBack).setOnClickListener { finish() }
        view.findViewById<View>(R.id.avatarChange).setOnClickListener {
            EditEventReporter.reportClick(FIELD_AVATAR, PAGE_AVATAR_PREVIEW)
            GalleryLauncher.launchSingleImageGallery(this, PAGE_AVATAR_PREVIEW) { media ->
                k.ak(this, SCHEME_USER_EDIT_AVATAR_CROP)
                    .aV(ARG_AVATAR_CROP_DATA, media.path)
                    .aV(KEY_ENTER_FROM, PAGE_AVATAR_PREVIEW)
                    .dF(AVATAR_REQUEST_CODE)
            }
        }
        showAvatar()
    }

    private fun showAvatar() {
        // The URL is read on every call, so a reload shows whatever the crop screen last stored.
        FeedContextHolder.feedContext.getImageLoader().load(this, FeedContextHolder.feedContext.getUserInfo().getAvatarUrl(), imgView = avatarView)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled crop, or any other request code, leaves the shown avatar unchanged.
        if (requestCode == AVATAR_REQUEST_CODE && resultCode == RESULT_OK) showAvatar()
    }
}
