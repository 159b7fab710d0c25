/*
 * Drives a search screen in which the typed keyword, or the hint when the field is empty, goes to
 * SearchViewModel as a HistoryItem when the keyboard search action fires. State subscriptions then
 * push the history list into HistoryAdapter, sync the input with the selected item and, once a
 * search starts, animate a SearchTabViewPagerFragment over the search container. The view getters
 * look views up on each access, so they work only while the fragment's view exists. Back presses
 * and activity results reach the tab fragment first when one exists.
 */
package com.ixdenor.feedx.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.jedi.arch.JediView
import com.bytedance.jedi.arch.lifecycleAwareLazy
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.FragmentManagerProvider
import com.ixdenor.feedx.base.ui.BaseContentFragment
import com.ixdenor.feedx.di.FeedComponent
import com.ixdenor.feedx.di.FeedViewModelFactory
import com.ixdenor.feedx.util.ToastUtils
import com.ixdenor.feedx.util.clickWithTrigger
import com.ixdenor.feedx.FeedConfig
import com.ixdenor.feedx.EventTracker
import com.ixdenor.infrastructure.device.InputMethodUtils
import com.ixdenor.infrastructure.util.postOnUiThread
import com.ixdenor.infrastructure.util.setVisible
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ixdenor.feedx.main.widget.TouchableFrameLayout
import javax.inject.Inject

class SearchFragment : BaseContentFragment(), JediView, FragmentManagerProvider, FeedComponent {

    @Inject
    override lateinit var viewModelFactory: FeedViewModelFactory

    /**
     * Null until a state update arrives with startSearch set, and replaced by a new instance on
     * each such update; back, clear and activity-result handling all go through it.
     */
    private var tabFragment: SearchTabViewPagerFragment? = null

    // Resolves the view model from the injected factory, keyed by its class name
    private val searchViewModel: SearchViewModel by lifecycleAwareLazy(this, { SearchViewModel::class.java.name }) {
        ViewModelProviders.of(this, Hn())
            .get(SearchViewModel::class.java.name, SearchViewModel::class.java)
            .apply {
                GE().z(SearchViewModel::class.java)?.c(this)
                a { this }
            }
    }
    private val historyAdapter by lazy { HistoryAdapter(this) }
    /**
     * Each of these getters calls requireView, so reading one before the view is created or after
     * it is destroyed throws IllegalStateException.
     */
    private val historyListView: RecyclerView get() = requireView().findViewById(R.id.historyListView)!!
    private val searchContainer: TouchableFrameLayout get() = requireView().findViewById(R.id.searchContainer)!!
    private val input: EditText get() = requireView().findViewById(R.id.input)!!
    private val clear: View get() = requireView().findViewById(R.id.clear)!!
    private val cancel: View get() = requireView().findViewById(R.id.cancel)!!

    override fun getLayoutId(): Int {
        return R.layout.fragment_search
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view.context)
        bindStates()
        // Opening the keyboard waits 200 ms and is skipped when the activity is gone or finishing,
        // since activity?.isFinishing != false is true for both a null activity and a finishing
        // one.
        postOnUiThread(200) {
            if (view == null || activity?.isFinishing != false) return@postOnUiThread
            InputMethodUtils.showSoftInput(input, 1, true)
        }
    }

    override fun onBackPressed(): Boolean {
        return tabFragment?.onBackPressed() == true || super.onBackPressed()
    }

    private fun initView(context: Context) {
        historyListView.adapter = historyAdapter
        historyListView.layoutManager = LinearLayoutManager(context)

        // Any touch-down inside the container dismisses the keyboard and drops focus from the
        // input.
        searchContainer.onDispatchTouchEvent = {
            if (it?.action == MotionEvent.ACTION_DOWN) {
                InputMethodUtils.hideSoftInput(input)
                input.clearFocus()
            }
            false
        }

        input.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // An empty field means the hint is used as the keyword, and the event is tagged
                // hot_search; typed text is tagged normal_search.
                val isHotSearch = v.text.isEmpty()
                val text = if (isHotSearch) {
                    v.hint
                } else {
                    v.text
                }.toString()
                // A keyword that is empty or only whitespace, whether typed or taken from the
                // hint, shows a toast and consumes the action without searching.
                if (text.isBlank()) {
                    ToastUtils.show(R.string.search_word_empty)
                    return@setOnEditorActionListener true
                }
                EventTracker.onEvent(
                    "click_search_confirm", mapOf(
                        "search_keyword" to text,
                        "enter_from" to if (isHotSearch) "hot_search" else "normal_search"
                    )
                )
                searchViewModel.search(HistoryItem(keyword = text))
            }
            // After a search is started the listener still returns false, so the action is not
            // reported to the editor as consumed.
            return@setOnEditorActionListener false
        }

        input.hint = FeedConfig.cacheDirName
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: android.text.Editable?) {
                // The clear button is visible only while the field holds text.
                clear.setVisible(!s.isNullOrEmpty())
            }
        })

        // Hides current results, empties the field (the watcher then hides this button) and
        // reopens the keyboard.
        clear.clickWithTrigger {
            tabFragment?.hide()
            input.setText("")
            InputMethodUtils.showSoftInput(input, 1, true)
        }

        cancel.clickWithTrigger {
            activity?.finish()
        }
    }

    private fun bindStates() {
        searchViewModel.selectSubscribe(SearchState::historyList) {
            historyAdapter.submitList(it)
        }

        // Runs when either field changes. An illegal item is ignored, and the text is rewritten
        // only when it differs, so a keyword the user just typed is left as it is.
        searchViewModel.selectSubscribe(SearchState::historyItem, SearchState::startSearch) { historyItem, startSearch ->
            if (historyItem.isIllegal()) return@selectSubscribe
            InputMethodUtils.hideSoftInput(input)
            if (input.text.toString() != historyItem.keyword) {
                input.setText(historyItem.keyword)
                input.clearFocus()
            }
            // Only a set startSearch flag creates and animates in a new tab fragment; otherwise
            // the input is only synced.
            if (startSearch.value) {
                tabFragment = SearchTabViewPagerFragment.newInstance(this@SearchFragment)
                tabFragment?.let { f ->
                    f.appearContainerWithAnim(searchContainer)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        tabFragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Always reports the feature as disabled.
     */
    override fun isFeatureEnabled(): Boolean {
        return false
    }

    /**
     * Passed to ViewModelProviders in the view model lazy, so injection must finish before
     * searchViewModel is first read.
     */
    override fun Hn(): ViewModelProvider.Factory {
        return viewModelFactory
    }

    companion object {
        fun newInstance(fmProvider: FragmentManagerProvider): SearchFragment {
            return SearchFragment().apply {
                setFragmentManagerProvider(fmProvider)
            }
        }
    }
}
