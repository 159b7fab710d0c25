/*
 * Shows the list footer as a full-span row of fixed height whose StateViewGroupLayout displays
 * loading, error or no-more-data, as chosen by KO().loadState() in onCreate. loadMore passes the
 * index just after this holder's adapter position to prefetcher.cB. It runs when the error view is
 * clicked and on each resume while the state is LOADING.
 */
package com.ixdenor.feedx.main.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bytedance.jedi.ext.adapter.JediViewHolder
import com.ixdenor.feedx.FeedConfig
import com.ixdenor.feedx.FeedType
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.StateViewGroupLayout
import com.ixdenor.feedx.main.bean.FooterItem
import com.ixdenor.feedx.main.bean.FooterItem.LoadState
import com.ixdenor.feedx.util.setLocation
import com.ixdenor.infrastructure.base.getString

class FooterItemHolder(
    itemView: View,
    private val listType: FeedType, private val prefetcher: com.bytedance.jedi.arch.ext.list.differ.e_2.b_2
) :
    JediViewHolder<FooterItemHolder, FooterItem>(itemView) {
    private val stateView: StateViewGroupLayout

    init {
        stateView = itemView.findViewById(R.id.stateView)
    }

    override fun onCreate() {
        super.onCreate()
        val height = FeedConfig.dimen60a
        itemView.setLocation(
            ViewGroup.LayoutParams.MATCH_PARENT,
            height
        )
        val params = itemView.layoutParams
        if (params is StaggeredGridLayoutManager.LayoutParams) {
            params.isFullSpan = true
        }

        // These keys must match the strings given to showState below, or the wrong view (or none)
        // is shown.
        stateView.addLoadingState("loading")
        stateView.addErrorState("error", object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadMore()
            }
        })
        stateView.addTextState(
            "noMore",
            getString(R.string.list_no_more_data)
        )
        when (KO().loadState()) {
            LoadState.LOADING -> stateView.showState("loading")
            LoadState.NO_MORE -> stateView.showState("noMore")
            LoadState.ERROR -> stateView.showState("error")
            // INVALID shows none of the three states.
            LoadState.INVALID -> stateView.hideAllStates()
        }
    }

    override fun onResume() {
        super.onResume()
        // The state is read again on each resume, so a footer that stays LOADING calls loadMore
        // every time it resumes.
        if (KO().loadState() == LoadState.LOADING) {
            loadMore()
        }
    }

    private fun loadMore() {
        // Example: a footer at adapter position 20 passes 21.
        prefetcher.cB(getAdapterPosition() + 1)
    }
}
