/*
 * Builds a decorated RecyclerView adapter whose refresh and load-more flow comes from a
 * ListModelState middleware. Call middleware() before createDecorator, because createDecorator
 * throws IllegalArgumentException when no middleware is set. createDecorator binds the middleware
 * to the subscriber and the real adapter. It routes the middleware's refresh, load-more, has-more
 * and empty callbacks first to the decorator's views and then to the builder's own listeners. It
 * then copies the header, footer and strategy settings onto the decorator and installs it as the
 * RecyclerView's adapter.
 */
package com.bytedance.jedi.ext.adapter.decorator

import androidx.recyclerview.widget.RecyclerView
import com.bytedance.jedi.arch.IReceiver
import com.bytedance.jedi.arch.ISubscriber
import com.bytedance.jedi.arch.ext.list.ListAdapterBase
import com.bytedance.jedi.arch.ext.list.ListListener
import com.bytedance.jedi.arch.ext.list.ListModelState
import com.bytedance.jedi.ext.adapter.DiffableRawAdapter

/**
 * Adapter builder whose refresh and load more are driven by a list middleware, see [middleware] and [BaseAdapterBuilder]
 */
open class ListAdapterDecorator<T, out DEC : JediAdapterDecorator<T>, RECEIVER : IReceiver>(
                                            realAdapter: DiffableRawAdapter<T, *, *>,
                                        decorator: DEC,
                                subscriber: ISubscriber<RECEIVER>) :
        BaseAdapterBuilder<T, DEC, RECEIVER, ListAdapterDecorator<T, DEC, RECEIVER>>(
                realAdapter,
                decorator,
                subscriber
        ) {
    protected var autoRefresh: Boolean = false
    protected var middleware: ListModelState<*, T, *>? = null
    /**
     * Starts from the subscriber's state when the builder is constructed; middleware() can replace
     * it before binding.
     */
    protected var initialized: Boolean = subscriber.isInitialized()

    override fun createDecorator(target: RecyclerView): DEC {

        val customMiddleware = middleware ?: throw IllegalArgumentException("realAdapter does not provide " +
                "middleware, please specify one")

        // The real adapter must be a ListAdapterBase, or this cast throws ClassCastException.
        val customRealAdapter = adapter as ListAdapterBase<T>

        customMiddleware.bind(
                subscriber = subscriber,
                adapter = customRealAdapter,
                autoRefresh = autoRefresh,
                initialized = initialized,
                listener = object : ListListener<T, RECEIVER> {
                    override val onRefresh: RECEIVER.() -> Unit = {
                        refreshListener?.onRefresh?.invoke(this)
                    }

                    // Reads the middleware's current state and shows the empty view only when the
                    // list holds no items, so a failed refresh leaves already loaded items on
                    // screen.
                    override val onError: RECEIVER.(Throwable) -> Unit = {

                        subscriber.withState(customMiddleware) { sub ->
                            if (sub.list.isEmpty()) {
                                decorator.showEmptyView()
                            }
                        }

                        refreshListener?.onError?.invoke(this, it)
                    }

                    override val onSuccess: RECEIVER.(List<T>) -> Unit = {
                        refreshListener?.onSuccess?.invoke(this, it)
                    }
                },
                loadMoreListener = object : ListListener<T, RECEIVER> {
                    override val onRefresh: RECEIVER.() -> Unit = {
                        loadMoreListener?.onRefresh?.invoke(this)
                    }

                    // Unlike a refresh error, a load-more error shows the error view no matter how
                    // many items are loaded.
                    override val onError: RECEIVER.(Throwable) -> Unit = {

                        decorator.showErrorView()

                        loadMoreListener?.onError?.invoke(this, it)
                    }

                    override val onSuccess: RECEIVER.(List<T>) -> Unit = {

                        decorator.showSuccessView()

                        loadMoreListener?.onSuccess?.invoke(this, it)
                    }
                },
                hasMoreListener = { hasMore ->
                    decorator.setHasMore(hasMore)

                    this@ListAdapterDecorator.hasMoreListener?.invoke(this, hasMore)
                },
                emptyListener = { empty ->
                    decorator.setEmpty(empty)

                    this@ListAdapterDecorator.emptyListener?.invoke(this, empty)
                },
                submitFinishListener = this@ListAdapterDecorator.submitFinishListener)

        // header
        headerView?.let {
            // Each header and footer setting is passed to the decorator only if the builder set
            // it.
            decorator.setHeaderView(it)
        }

        footerView?.let {
            decorator.setFooterView(it)
        }

        headerHolderCreator?.let {
            decorator.setHeaderHolderCreator(it)
        }

        footerHolderCreator?.let {
            decorator.setFooterHolderCreator(it)
        }

        // load more
        decorator.setLoadMoreStrategy(loadMoreStrategy)

        // empty view visible
        decorator.setEmptyViewStrategy(emptyViewStrategy.copyOf())

        // load more listener and loading status view, skipped for strategy 241
        if (loadMoreStrategy != 241) {

            middleware?.let {
                // Each load-more request from the decorator asks the middleware to fetch the next
                // page.
                decorator.setLoadMoreListener {
                    it.loadMore()
                }
            }

            (emptyViewCreator ?: if (loadMoreStrategy == 242)
                defaultErrorRetryCreator
            else
                defaultEmptyCreator).let {
                // The creator is picked in this order: a custom emptyViewCreator, then
                // defaultErrorRetryCreator when the strategy is 242, then defaultEmptyCreator. For
                // example, strategy 242 with no custom creator uses the error-retry creator. Its
                // callback switches the decorator to the loading view.
                decorator.setLoadingStatusViewCreator {parent ->
                    it(parent) {
                        decorator.showLoadingView()
                    }
                }
            }
        }

        // empty status view, retrying through retryAction
        if (emptyViewStrategy.contains(1)) {
            // This is registered only when emptyViewStrategy contains 1. Its callback runs
            // retryAction, which by default refreshes the middleware.
            decorator.setEmptyStatusViewCreator {parent ->
                loadMoreViewCreator(parent) {
                    retryAction()
                }
            }
        }

        // attach the decorated adapter
        target.adapter = decorator

        return decorator
    }

    /**
     * Returns this so calls can be chained. Passing null here makes the later createDecorator call
     * throw.
     */
    fun middleware(
            middleware: ListModelState<*, T, *>?,
            autoRefresh: Boolean = false,
            initialized: Boolean = subscriber.isInitialized()): ListAdapterDecorator<T, DEC, RECEIVER> {
        this.middleware = middleware
        this.autoRefresh = autoRefresh
        this.initialized = initialized
        return this
    }

    /**
     * Reads the middleware when the action runs, not when it is declared, and does nothing while
     * no middleware is set.
     */
    override var retryAction: () -> Unit = {
        this.middleware?.refresh()
    }
}
