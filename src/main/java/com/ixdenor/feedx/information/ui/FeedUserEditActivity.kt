/*
 * Reads the signed-in user id on every use and closes at once when it is 0; otherwise it inflates
 * the edit page and ties each row to an AuthorItemViewModel. The avatar, description and unique id
 * rows each report a click and then open their own edit route. The rows redraw from the view
 * model's author item, and onResume asks for a fresh copy, so a value saved on an edit screen can
 * show up on return.
 */
package com.ixdenor.feedx.information.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bytedance.jedi.arch.JediView
import com.bytedance.router.annotation.RouteUri
import com.bytedance.router.k
import com.ixdenor.feedx.FeedContextHolder
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.ui.BaseFragmentActivity
import com.ixdenor.feedx.di.FeedViewModelFactory
import com.ixdenor.feedx.information.EditEventReporter
import com.ixdenor.feedx.information.FIELD_AVATAR
import com.ixdenor.feedx.information.FIELD_DESCRIPTION
import com.ixdenor.feedx.information.FIELD_UNIQUE_ID
import com.ixdenor.feedx.information.KEY_ENTER_FROM
import com.ixdenor.feedx.information.PAGE_PERSONAL_INFO_EDIT
import com.ixdenor.feedx.information.SCHEME_USER_EDIT
import com.ixdenor.feedx.information.SCHEME_USER_EDIT_AVATAR
import com.ixdenor.feedx.information.SCHEME_USER_EDIT_DESCRIPTION
import com.ixdenor.feedx.information.SCHEME_USER_EDIT_UNIQUE_ID
import com.ixdenor.feedx.main.bean.Author
import com.ixdenor.feedx.main.model.AuthorItemState
import com.ixdenor.feedx.main.model.AuthorItemViewModel
import com.ixdenor.feedx.util.ToastUtils
import javax.inject.Inject

/**
 * The signed-in user's profile edit page: avatar, unique id and description, each opening its own
 * edit screen. Shows the profile as the feed server has it, again each time the page comes back.
 */
@RouteUri(SCHEME_USER_EDIT)
class FeedUserEditActivity : BaseFragmentActivity(), JediView {

    /**
     * Set by FeedUserEditActivityInjector.injectMembers through setViewModelFactory; as with any
     * lateinit, reading it before then throws.
     */
    @Inject
    lateinit var viewModelFactory: FeedViewModelFactory

    /**
     * A getter, not a stored value: each read asks the feed context again, so initView and
     * onResume both see the current sign-in.
     */
    private val uid: Long get() = FeedContextHolder.feedContext.getUserInfo().getUserId()

    /**
     * Starts from a state holding uid, as read when the view model is first built, and an Author
     * made from that id alone; the other fields of the profile come from later loads.
     */
    private val authorViewModel: AuthorItemViewModel by viewModel(AuthorItemViewModel::class) { copy(id = uid, item = Author(uid)) }

    override fun Hn(): ViewModelProvider.Factory = viewModelFactory

    override fun initView(contentView: ViewGroup) {
        // Only a signed-in user has a profile to edit.
        if (uid == 0L) {
            finish()
            return
        }
        val view = LayoutInflater.from(this).inflate(R.layout.activity_feed_user_edit, contentView, true)
        view.findViewById<View>(R.id.editBack).setOnClickListener { finish() }
        view.findViewById<View>(R.id.editAvatar).setOnClickListener { openEdit(FIELD_AVATAR, SCHEME_USER_EDIT_AVATAR) }
        view.findViewById<View>(R.id.editDescription).setOnClickListener { openEdit(FIELD_DESCRIPTION, SCHEME_USER_EDIT_DESCRIPTION) }
        view.findViewById<View>(R.id.editUniqueId).setOnClickListener {
            // Checked at click time against the current state, so it follows the latest refresh;
            // when the id can't be changed yet, the user gets a toast and no edit screen opens.
            if (a(authorViewModel) { it.item.canModifyUniqueId }) {
                openEdit(FIELD_UNIQUE_ID, SCHEME_USER_EDIT_UNIQUE_ID)
            } else {
                ToastUtils.showToast(R.string.uniqueid_recently_modified)
            }
        }
        // The lambda redraws all three rows whenever the author item changes: the avatar image,
        // the unique id through the uniqueid_colon string, and the description text.
        a(authorViewModel, AuthorItemState::item) { author ->
            FeedContextHolder.feedContext.getImageLoader().load(this, author.avatarUrl, imgView = view.findViewById<ImageView>(R.id.editAvatar))
            view.findViewById<TextView>(R.id.editUniqueId).text = getString(R.string.uniqueid_colon, author.uniqueId)
            view.findViewById<TextView>(R.id.editDescription).text = author.description
        }
    }

    override fun onResume() {
        super.onResume()
        // Uses the same sign-in guard as initView; reloading here, after an edit screen closes,
        // lets the rows pick up the newly saved value.
        if (uid != 0L) authorViewModel.refreshItem()
    }

    private fun openEdit(field: String, scheme: String) {
        // The click is reported before navigating, with the field name and this page's own
        // enterFrom; the opened screen gets PAGE_PERSONAL_INFO_EDIT under KEY_ENTER_FROM as its
        // source.
        EditEventReporter.reportClick(field, enterFrom)
        k.ak(this, scheme).aV(KEY_ENTER_FROM, PAGE_PERSONAL_INFO_EDIT).open()
    }
}
