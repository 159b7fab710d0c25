/*
 * Manages one feed item's state and its like and report actions. onStart may call refreshItem,
 * depending on the item's id and isIllegal(). likeItem and reportItem read the current state and
 * skip items whose isIllegal() is true. They send an ActionRequest through FeedItemRepository and
 * handle the result on the Android main thread. Liking writes its request progress and the
 * returned item into the state, while reporting only shows a toast.
 */
package com.ixdenor.feedx.main.model

import android.widget.Toast
import com.bytedance.jedi.arch.d_2
import com.bytedance.jedi.arch.k
import com.bytedance.jedi.arch.y
import com.ixdenor.feedx.FeedAction
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.model.BaseItemViewModel
import com.ixdenor.feedx.main.api.ActionRequest
import com.ixdenor.feedx.main.api.ApiResponse
import com.ixdenor.feedx.main.author.FeedItemRepository
import com.ixdenor.feedx.main.bean.FeedItem
import com.ixdenor.feedx.util.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import javax.inject.Inject

class FeedItemViewModel @Inject constructor(private val feedItemRepository: FeedItemRepository) :
    BaseItemViewModel<FeedItem, FeedItemState>(feedItemRepository) {

    override fun GH() =
        FeedItemState()

    override fun onStart() {
        super.onStart()
        // Refreshes only when id is non-zero and isIllegal() returns true, so an id of 0 never
        // triggers a refresh here.
        b {
            //如果item存在且具备资源就不重刷了
            if (it.id != 0L && it.item.isIllegal()) refreshItem()
        }
    }

    /**
     * Reducer that replaces likeRequest with a new k and leaves every other field unchanged.
     */
    private object MarkLikeLoading : (FeedItemState) -> FeedItemState {
        override fun invoke(state: FeedItemState): FeedItemState {
            return state.copy(likeRequest = k())
        }

    }

    fun likeItem() {
        // Returns early while likeRequest holds a k, the value MarkLikeLoading sets before
        // sending. Repeated calls therefore send no second like until the success or error branch
        // stores a y or d_2.
        b { state ->
            if (state.item.isIllegal() || state.likeRequest is k)
                return@b
            c(MarkLikeLoading)
            val disposable = feedItemRepository.request(ActionRequest(FeedAction.LIKE, state.item))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<ApiResponse<FeedItem>> {
                // The response item replaces the state's item, so later likes and reports send the
                // returned version.
                c {
                    copy(
                        likeRequest = y(it.item),
                        item = it.item
                    )
                }
            }, Consumer<Throwable> {
                c {
                    copy(
                        likeRequest = d_2(it)
                    )
                }
                // Runs after the error is copied into likeRequest, on the main thread because of
                // observeOn above.
                ToastUtils.showToast(R.string.connect_to_internet_retry, Toast.LENGTH_SHORT)
            })
            a(disposable)
        }
    }

    /**
     * Ignores the response body; a successful report only shows a toast.
     */
    private object ReportSuccessConsumer : Consumer<ApiResponse<FeedItem>> {
        override fun accept(t: ApiResponse<FeedItem>) {
            ToastUtils.showToast(R.string.report_success, Toast.LENGTH_SHORT)
        }
    }

    private object ReportErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            ToastUtils.showToast(R.string.connect_to_internet_retry, Toast.LENGTH_SHORT)
        }
    }

    fun reportItem() {
        // Unlike likeItem, reporting has no in-flight check and changes no state, so each call
        // with an item whose isIllegal() is false sends another request.
        b { state ->
            if (state.item.isIllegal()) return@b
            val disposable = feedItemRepository.request(ActionRequest(FeedAction.REPORT, state.item))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ReportSuccessConsumer, ReportErrorConsumer)
            a(disposable)
        }
    }

    fun onIdle() {
    }
}
