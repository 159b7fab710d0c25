/*
 * All the work starts in initView. It checks the signed-in id and the source file, crops the
 * picture once in memory, subscribes to infoRequest, and only then calls refreshItem to load the
 * full profile. Confirm writes the crop to a cache JPEG and sends an avatar update built from the
 * loaded author. The infoRequest handlers report the outcome, and success also stores the new URL
 * in the shared context before closing with RESULT_OK.
 */
package com.ixdenor.feedx.information.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.bytedance.jedi.arch.JediView
import com.bytedance.jedi.arch.y
import com.bytedance.router.annotation.RouteUri
import com.ixdenor.feedx.FeedContextHolder
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.ui.BaseFragmentActivity
import com.ixdenor.feedx.di.FeedViewModelFactory
import com.ixdenor.feedx.information.ARG_AVATAR_CROP_DATA
import com.ixdenor.feedx.information.AVATAR_MAX_SIZE
import com.ixdenor.feedx.information.EditEventReporter
import com.ixdenor.feedx.information.FIELD_AVATAR
import com.ixdenor.feedx.information.InformationUpdateType
import com.ixdenor.feedx.information.JPG_SUFFIX
import com.ixdenor.feedx.information.SCHEME_USER_EDIT_AVATAR_CROP
import com.ixdenor.feedx.information.VALUE_FAIL
import com.ixdenor.feedx.information.VALUE_SUCCESS
import com.ixdenor.feedx.main.bean.Author
import com.ixdenor.feedx.main.model.AuthorItemState
import com.ixdenor.feedx.main.model.AuthorItemViewModel
import java.io.File
import javax.inject.Inject

/**
 * Crops the picked picture to the middle square, at most AVATAR_MAX_SIZE a side, as a JPEG, and
 * saves it as the signed-in user's avatar (uploaded with the profile update). Ends with RESULT_OK
 * once saved.
 */
@RouteUri(SCHEME_USER_EDIT_AVATAR_CROP)
class FeedAvatarCropActivity : BaseFragmentActivity(), JediView {

    @Inject
    lateinit var viewModelFactory: FeedViewModelFactory

    private val uid: Long get() = FeedContextHolder.feedContext.getUserInfo().getUserId()

    private val authorViewModel: AuthorItemViewModel by viewModel(AuthorItemViewModel::class) { copy(id = uid, item = Author(uid)) }

    /**
     * Returns the injected factory; because the field is lateinit, reading it before injection
     * throws.
     */
    override fun Hn(): ViewModelProvider.Factory = viewModelFactory

    override fun initView(contentView: ViewGroup) {
        val source = intent.getStringExtra(ARG_AVATAR_CROP_DATA)
        // Closes before any layout when no one is signed in (id 0), the path extra is missing, or
        // the path names no regular file.
        if (uid == 0L || source == null || !File(source).isFile) {
            finish()
            return
        }
        val view = LayoutInflater.from(this).inflate(R.layout.activity_feed_avatar_crop, contentView, true)
        // A file that exists but does not decode closes the screen here instead of crashing it.
        val cropped = try {
            crop(source)
        } catch (e: IllegalArgumentException) {
            finish()
            return
        }
        view.findViewById<ImageView>(R.id.cropImage).setImageBitmap(cropped)
        view.findViewById<View>(R.id.editBack).setOnClickListener { finish() }
        // On failure, only the report runs and the screen stays open, so confirm can be pressed
        // again.
        authorViewModel.a(AuthorItemState::infoRequest, {
            EditEventReporter.reportStatus(FIELD_AVATAR, VALUE_FAIL)
        }, { author ->
            EditEventReporter.reportStatus(FIELD_AVATAR, VALUE_SUCCESS)
            // The URL is stored before RESULT_OK, so the avatar page's reload reads the new one.
            FeedContextHolder.feedContext.updateUserAvatar(author.avatarUrl)
            setResult(RESULT_OK)
            finish()
        })
        view.findViewById<View>(R.id.cropConfirm).setOnClickListener {
            // A timestamp in the name gives each confirm its own cache file; the JPEG quality is
            // 90 of 100.
            val file = File(cacheDir, "avatar_${System.currentTimeMillis()}$JPG_SUFFIX")
            file.outputStream().use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            // Saved only over the profile as loaded: an update sends every field.
            if (a(authorViewModel) { it.refreshRequest !is y }) return@setOnClickListener
            val author = a(authorViewModel) { it.item }
            // The copy keeps every loaded field and replaces the avatar list with the single local
            // file path.
            authorViewModel.updateAuthorInfo(InformationUpdateType.UPDATE_AVATAR_URI, author.copy(avatarUrls = listOf(file.path)))
        }
        // Called after the observer is set up; until refreshRequest is y, confirm writes the file
        // but sends no update.
        authorViewModel.refreshItem()
    }

    private fun crop(path: String): Bitmap {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        // Doubles the sample until the longer side divided by it fits AVATAR_MAX_SIZE. A side 3.5
        // times the limit goes 1, 2 (1.75 times), 4 (0.875 times). If the bounds decode failed,
        // both sizes are -1, so the loop never runs and the full decode returns null.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > AVATAR_MAX_SIZE) sample *= 2
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IllegalArgumentException("Not a decodable image")
        val side = minOf(bitmap.width, bitmap.height)
        // Cuts the middle square: a 1000×750 decode gives a side of 750, an x offset of 125 and a
        // y offset of 0.
        return Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
    }
}
