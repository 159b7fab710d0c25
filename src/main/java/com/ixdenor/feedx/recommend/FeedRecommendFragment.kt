/*
 * Loads one template by the group id in its arguments. When the load yields a legal item, it shows
 * that item through a FeedPreviewFragment nested in recommendContent, with the enter-from string
 * as the title. First the item is made the selected item of the activity's list view model,
 * because the preview page looks its template up there by id.
 */
package com.ixdenor.feedx.recommend

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.bytedance.jedi.arch.JediView
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.FragmentManagerProvider
import com.ixdenor.feedx.base.ui.BaseContentFragment
import com.ixdenor.feedx.main.bean.FeedItem
import com.ixdenor.feedx.main.model.FeedItemState
import com.ixdenor.feedx.main.model.FeedItemViewModel
import com.ixdenor.feedx.main.model.FeedPageListViewModel
import com.ixdenor.feedx.main.ui.preview.FeedPreviewFragment
import com.ixdenor.feedx.util.ToastUtils

/**
 * The template a guide recommends, loaded by its id and shown as its preview page under the
 * guide's title. An illegal template or a failed load closes the screen with a toast.
 */
class FeedRecommendFragment : BaseContentFragment(), JediView {

    companion object {
        private const val ARG_KEY_GROUP_ID = "ARG_KEY_GROUP_ID"
        private const val ARG_KEY_ENTER_FROM = "ARG_KEY_ENTER_FROM"

        fun newInstance(fmProvider: FragmentManagerProvider, groupId: Long, enterFrom: String): FeedRecommendFragment =
            FeedRecommendFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_KEY_GROUP_ID, groupId)
                    putString(ARG_KEY_ENTER_FROM, enterFrom)
                }
                setFragmentManagerProvider(fmProvider)
            }
    }

    private val itemViewModel: FeedItemViewModel by viewModel(FeedItemViewModel::class) {
        // Only the id is seeded. requireArguments throws if the fragment was created without
        // arguments.
        copy(id = requireArguments().getLong(ARG_KEY_GROUP_ID))
    }

    override fun getLayoutId(): Int = R.layout.fragment_feed_recommend

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getString gives null when no enter-from was passed, which leaves the title empty.
        view.findViewById<TextView>(R.id.recommendTitle).text = requireArguments().getString(ARG_KEY_ENTER_FROM)
        itemViewModel.a(FeedItemState::refreshRequest, onErrorListener = { close() }, onSuccessListener = { item ->
            if (item.isIllegal()) close() else showPreview(item)
        })
    }

    private fun showPreview(item: FeedItem) {
        // Returns early once a preview is in place, so a second successful load does not rebuild
        // the page or select the item again.
        if (childFragmentManager.findFragmentById(R.id.recommendContent) != null) return
        // The preview page finds its template in the activity's list.
        ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(FeedPageListViewModel::class.java.name, FeedPageListViewModel::class.java).selectItem(item)
        // replace keeps a single preview in the container. The item is selected before this
        // transaction so the preview's lookup can find it.
        childFragmentManager.beginTransaction()
            .replace(R.id.recommendContent, FeedPreviewFragment.newInstance(item, this, true)).commit()
    }

    private fun close() {
        // The activity is finished only when one is attached, but the toast is shown either way.
        activity?.finish()
        ToastUtils.showToast(R.string.template_nowhere_try_other)
    }
}
