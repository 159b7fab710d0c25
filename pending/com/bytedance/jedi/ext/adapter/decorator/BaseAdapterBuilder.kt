package com.bytedance.jedi.ext.adapter.decorator

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.jedi.arch.IReceiver
import com.bytedance.jedi.arch.ISubscriber
import com.bytedance.jedi.arch.ext.list.ListListener
import com.bytedance.jedi.ext.adapter.DiffableRawAdapter
import com.bytedance.jedi.ext.adapter.decorator.internal.EmptyHolder
import com.bytedance.jedi.ext.adapter.decorator.internal.ErrorView
import com.bytedance.jedi.ext.adapter.decorator.internal.LoadMoreHolder

/**
 * Abstract base class for binding List data stream to an already existing RawAdapter.
 *
 * Collects header, footer, empty and load more views together with the list listeners,
 * and creates the decorator through [createDecorator].
 */
@Suppress("MemberVisibilityCanBePrivate")
abstract class BaseAdapterBuilder<T, DEC : JediAdapterDecorator<T>, RECEIVER : IReceiver, SELF : BaseAdapterBuilder<T, DEC, RECEIVER, SELF>>
    constructor(
        realAdapter: DiffableRawAdapter<T, *, *>,
        decorator: DEC,
        subscriber: ISubscriber<RECEIVER>
    ) {
    // region INTERNAL STATE
    protected val adapter = realAdapter
    protected val decorator = decorator
    protected val subscriber = subscriber

    protected var headerView: View? = null
    protected var headerHolderCreator: ((ViewGroup) -> RecyclerView.ViewHolder)? =
            null
    protected var footerView: View? = null
    protected var footerHolderCreator: ((ViewGroup) -> RecyclerView.ViewHolder)? =
            null
    /**
     * Default used when loadMoreStrategy() is never called; any value given there replaces it as
     * is.
     */
    protected var loadMoreStrategy = 242
    /**
     * Null until emptyView() is called; defaultEmptyViewCreator() supplies the built-in view.
     */
    protected var emptyViewCreator: ((ViewGroup, () -> Unit) -> LoadingStatusView)? =
            null
    protected var emptyViewStrategy: IntArray = intArrayOf(1)
    /**
     * Unlike emptyViewCreator this is non-null, so a load more view creator always exists even if
     * loadMoreView() is never called.
     */
    protected var loadMoreViewCreator: (ViewGroup, () -> Unit) -> EmptyStatusView =
            { parent, onErrorRetry -> LoadMoreHolder(parent, onErrorRetry) }
    protected var refreshListener: ListListener<T, RECEIVER>? =
            null
    protected var loadMoreListener: ListListener<T, RECEIVER>? =
            null

    protected var hasMoreListener: ((RECEIVER, Boolean) -> Unit)? =
            null

    protected var emptyListener: ((RECEIVER, Boolean) -> Unit)? =
            null

    protected var submitFinishListener: ((RECEIVER) -> Unit)? =
            null

    /**
     * Each subclass supplies its own starting value; errorRetry() overwrites it.
     */
    protected abstract var retryAction: () -> Unit

    // endregion

    /**
     * @param view :The view of the header.
     */
    @Deprecated(message = "call headerView", replaceWith = ReplaceWith("headerView(view)"))
    fun headerViewCompat(view: View): SELF = headerView(view)


    /**
     * @param view :The view of the header.
     */
    fun headerView(view: View): SELF {
        this.headerView = view
        // Unchecked cast that holds only when a subclass declares itself as SELF; otherwise the
        // chained call fails at the caller, not here.
        return this as SELF
    }

    /**
     * @param holderCreator :The header view holder creator.
     */
    fun headerHolder(holderCreator: (ViewGroup) -> RecyclerView.ViewHolder): SELF {
        this.headerHolderCreator = holderCreator
        return this as SELF
    }

    /**
     * @param view :The view of the footer.
     */
    @Deprecated(message = "call footerView", replaceWith = ReplaceWith("footerView(view)"))
    fun footerViewCompat(view: View): SELF = footerView(view)

    /**
     * @param view :The view of the footer.
     */
    fun footerView(view: View): SELF {
        this.footerView = view
        return this as SELF
    }

    /**
     * @param holderCreator :The footer view holder creator.
     */
    fun footerHolder(holderCreator: (ViewGroup) -> RecyclerView.ViewHolder): SELF {
        this.footerHolderCreator = holderCreator
        return this as SELF
    }

    /**
     * @param strategy :How load more is triggered, see [LoadMoreStrategy].
     */
    fun loadMoreStrategy(
        @LoadMoreStrategy
        strategy: Int
    ): SELF {
        this.loadMoreStrategy = strategy
        return this as SELF
    }

    /**
     * @param creator :Creator of the empty view.
     */
    fun emptyView(
        creator: (ViewGroup, () -> Unit) -> LoadingStatusView
    ): SELF {
        this.emptyViewCreator = creator
        return this as SELF
    }

    /**
     * @param strategy :When the empty view is shown, see [EmptyViewStrategy].
     */
    fun emptyViewStrategy(
        @EmptyViewStrategy
        vararg strategy: Int
    ): SELF {
        // Replaces the whole set rather than adding to it, so calling with no arguments leaves an
        // empty array instead of the default of 1.
        this.emptyViewStrategy = strategy
        return this as SELF
    }

    /**
     * @param creator :Creator of the load more view.
     */
    fun loadMoreView(
        creator: (ViewGroup, () -> Unit) -> EmptyStatusView
    ): SELF {
        this.loadMoreViewCreator = creator
        return this as SELF
    }


    /**
     * @param listener :Add a listener to receive the hasMore state.
     */
    fun onHasMore(listener: RECEIVER.(Boolean) -> Unit = {}): SELF {
        // Calling with no argument installs a no-op, which is not the same as leaving this null.
        this.hasMoreListener = listener
        return this as SELF
    }

    /**
     * @param listener :Add a listener to receive the emptyList state.
     */
    fun onEmpty(listener: RECEIVER.(Boolean) -> Unit = {}): SELF {
        // Calling with no argument installs a no-op, which is not the same as leaving this null.
        this.emptyListener = listener
        return this as SELF
    }

    /**
     *
     * @param onLoading :On refresh async task loading
     *
     * @param onError :On refresh async task error
     *
     * @param onSuccess :On refresh async task success
     */
    fun refreshListener(
        onLoading: RECEIVER.() -> Unit = {},
        onError: RECEIVER.(err: Throwable) -> Unit = {},
        onSuccess: RECEIVER.(data: List<T>) -> Unit = {}
    ): SELF {
        // Calling this again replaces the previous refresh listener; listeners are not chained.
        this.refreshListener = object : ListListener<T, RECEIVER> {
            // Each override returns the lambda passed in rather than running it, so the decorator
            // invokes it later with the RECEIVER.
            override fun onLoading() = onLoading

            override fun onError() = onError

            override fun onSuccess() = onSuccess
        }
        return this as SELF
    }

    /**
     *
     * @param onLoading :On loadMore async task loading
     *
     * @param onError :On loadMore async task error
     *
     * @param onSuccess :On loadMore async task success
     */
    fun loadMoreListener(
        onLoading: RECEIVER.() -> Unit = {},
        onError: RECEIVER.(err: Throwable) -> Unit = {},
        onSuccess: RECEIVER.(data: List<T>) -> Unit = {}
    ): SELF {
        // Calling this again replaces the previous load more listener; listeners are not chained.
        this.loadMoreListener = object : ListListener<T, RECEIVER> {
            override fun onLoading() = onLoading

            override fun onError() = onError

            override fun onSuccess() = onSuccess
        }
        return this as SELF
    }


    /**
     * @param listener :Listen to the submit finish event.
     */
    fun onSubmitFinish(listener: RECEIVER.() -> Unit = {}): SELF {
        // Calling with no argument installs a no-op, which is not the same as leaving this null.
        this.submitFinishListener = listener
        return this as SELF
    }

    /**
     * @param onErrorRetry :Retry action used when an error happened.
     */
    fun errorRetry(onErrorRetry: () -> Unit): SELF {
        // Only the most recent action is kept.
        this.retryAction = onErrorRetry
        return this as SELF
    }

    // Creator of the built-in empty view.
    protected fun defaultEmptyViewCreator(): (ViewGroup, () -> Unit) -> LoadingStatusView =
            { parent, onErrorRetry -> EmptyHolder(parent, onErrorRetry) }

    // Creator of the built-in error view with retry.
    protected fun defaultErrorViewCreator(): (ViewGroup, () -> Unit) -> LoadingStatusView =
            { parent, onErrorRetry -> ErrorView(parent, onErrorRetry) }

    /**
     * Creates the decorator for the given [recyclerView].
     */
    abstract fun createDecorator(recyclerView: RecyclerView): DEC
}
