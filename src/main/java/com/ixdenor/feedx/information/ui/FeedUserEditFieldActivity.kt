/*
 * Subclasses supply the field's report name, update type, and how to read and replace it in an
 * Author; everything else happens here. The screen loads the profile, fills the input from it, and
 * on save sends a copy of the loaded author with only this field changed. It reports the outcome
 * of the save, and a successful save closes the screen.
 */
package com.ixdenor.feedx.information.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.bytedance.jedi.arch.JediView
import com.bytedance.jedi.arch.y
import com.ixdenor.feedx.FeedContextHolder
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.ui.BaseFragmentActivity
import com.ixdenor.feedx.di.FeedViewModelFactory
import com.ixdenor.feedx.information.EditEventReporter
import com.ixdenor.feedx.information.InformationUpdateType
import com.ixdenor.feedx.information.VALUE_FAIL
import com.ixdenor.feedx.information.VALUE_SUCCESS
import com.ixdenor.feedx.main.bean.Author
import com.ixdenor.feedx.main.model.AuthorItemState
import com.ixdenor.feedx.main.model.AuthorItemViewModel
import javax.inject.Inject

/**
 * One text field of the signed-in user's profile (description, unique id): saved through the
 * author's profile update; the screen closes once the server has taken it.
 */
abstract class FeedUserEditFieldActivity : BaseFragmentActivity(), JediView {

    /** The field's name in the edit report. */
    protected abstract val field: String

    protected abstract val updateType: InformationUpdateType

    protected abstract fun valueOf(author: Author): String

    /**
     * Must return a full copy with only this field changed, because the whole author is sent.
     */
    protected abstract fun withValue(author: Author, value: String): Author

    @Inject
    lateinit var viewModelFactory: FeedViewModelFactory

    private val uid: Long get() = FeedContextHolder.feedContext.getUserInfo().getUserId()

    private val authorViewModel: AuthorItemViewModel by viewModel(AuthorItemViewModel::class) { copy(id = uid, item = Author(uid)) }

    override fun Hn(): ViewModelProvider.Factory = viewModelFactory

    override fun initView(contentView: ViewGroup) {
        if (uid == 0L) {
            finish()
            return
        }
        val view = LayoutInflater.from(this).inflate(R.layout.activity_feed_edit_text, contentView, true)
        val input = view.findViewById<EditText>(R.id.editInput)
        view.findViewById<View>(R.id.editBack).setOnClickListener { finish() }
        // Fills the input only while it is empty, so later updates don't overwrite typing; if the
        // user clears the box, the next item update puts the saved value back.
        a(authorViewModel, AuthorItemState::item) { author ->
            if (input.text.isEmpty()) input.setText(valueOf(author))
        }
        // The first lambda handles failure: it reports VALUE_FAIL and leaves the screen open for
        // another try. The second reports VALUE_SUCCESS and closes the screen.
        authorViewModel.a(AuthorItemState::infoRequest, {
            EditEventReporter.reportStatus(field, VALUE_FAIL)
        }, {
            EditEventReporter.reportStatus(field, VALUE_SUCCESS)
            finish()
        })
        view.findViewById<View>(R.id.editSave).setOnClickListener {
            // Saved only over the profile as loaded: an update sends every field.
            if (a(authorViewModel) { it.refreshRequest !is y }) return@setOnClickListener
            val author = a(authorViewModel) { it.item }
            // The input is trimmed first: "  hi " is saved as "hi", and input made only of spaces
            // is sent as an empty string.
            authorViewModel.updateAuthorInfo(updateType, withValue(author, input.text.toString().trim()))
        }
        // Runs after the observers and the save click are set; save clicks do nothing until this
        // load brings refreshRequest to the state the save guard checks.
        authorViewModel.refreshItem()
    }
}
