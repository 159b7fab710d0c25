package com.bytedance.jedi.ext.adapter.decorator

import com.bytedance.jedi.arch.IReceiver
import com.bytedance.jedi.arch.ISubscriber
import com.bytedance.jedi.arch.ext.list.ListModelState
import com.bytedance.jedi.arch.ext.list.ListViewModel
import com.bytedance.jedi.ext.adapter.DiffableMultiTypeAdapter
import com.bytedance.jedi.ext.adapter.DiffableRawAdapter
import com.bytedance.jedi.ext.adapter.JediMultiTypeAdapter
import com.bytedance.jedi.ext.adapter.extension.DecorationBuilder
import com.bytedance.jedi.ext.adapter.extension.SubscriptionBuilder

/**
 * Grafts a JediAdapterDecorator onto this DiffableRawAdapter and subscribes it to [model].
 * [model] defaults to the model of the adapter's differ.
 */
fun <T, RECEIVER : IReceiver> DiffableRawAdapter<T, *, *>.decoration(
    subscriber: ISubscriber<RECEIVER>,
    model: ListViewModel<T, *, *>? = this.getDiffer()?.getModel()
): AdapterSubscription<T, JediAdapterDecorator<T>, RECEIVER> = AdapterSubscription(
    adapter = this,
    decorator = JediAdapterDecorator(this),
    subscriber = subscriber
).subscribe(model)

/**
 * Grafts a JediAdapterDecorator onto the builder's DiffableMultiTypeAdapter.
 * Without [model], the model of the adapter's differ is used.
 */
fun <T, RECEIVER : IReceiver> DecorationBuilder<T>.decorationBuild(
    subscriber: ISubscriber<RECEIVER>,
    model: ListViewModel<T, *, *>? = null
): AdapterSubscription<T, JediAdapterDecorator<T>, RECEIVER> {
    // An explicit null argument would bypass decoration's own default, so the fallback to the
    // differ's model is repeated here before delegating.
    val adapter: DiffableMultiTypeAdapter<T> = getAdapter()
    return adapter.decoration(subscriber, model ?: adapter.getDiffer()?.getModel())
}

/**
 * Grafts a ListAdapterDecorator onto this DiffableRawAdapter and applies the middleware of [subscribeToModel].
 * [subscribeToModel] defaults to the model of the adapter's differ.
 */
fun <T, RECEIVER : IReceiver> DiffableRawAdapter<T, *, *>.decorateWithMiddleware(
    subscriber: ISubscriber<RECEIVER>,
    subscribeToModel: ListModelState<*, T, *>? = this.getDiffer()?.getModel(),
    isLoadMoreAsync: Boolean = subscriber.isAsync(),
    isRefreshAsync: Boolean = false
): ListAdapterDecorator<T, JediAdapterDecorator<T>, RECEIVER> {

    // withMiddleware takes the refresh flag before the load-more flag, the reverse of this
    // function's parameters; keep the order when editing. Load-more follows the subscriber's async
    // setting by default, while refresh is synchronous unless asked.
    return ListAdapterDecorator(
        adapter = this,
        decorator = JediAdapterDecorator(this),
        subscriber = subscriber
    )
        .withMiddleware(
            subscribeToModel,
            isRefreshAsync,
            isLoadMoreAsync
        )
}

/**
 * Grafts a ListAdapterDecorator onto the builder's DiffableMultiTypeAdapter.
 * Without [subscribeToModel], the model of the adapter's differ is used.
 */
fun <T, RECEIVER : IReceiver> DecorationBuilder<T>.decorationBuildWithMiddleware(
    subscriber: ISubscriber<RECEIVER>,
    subscribeToModel: ListModelState<*, T, *>? = null,
    isLoadMoreAsync: Boolean = subscriber.isAsync(),
    isRefreshAsync: Boolean = false
): ListAdapterDecorator<T, JediAdapterDecorator<T>, RECEIVER> {
    // A null argument would skip decorateWithMiddleware's own default, so the differ's model is
    // resolved here first.
    val adapter: DiffableMultiTypeAdapter<T> = getAdapter()
    return adapter.decorateWithMiddleware(
        subscriber = subscriber,
        subscribeToModel = subscribeToModel ?: adapter.getDiffer()?.getModel(),
        isLoadMoreAsync = isLoadMoreAsync,
        isRefreshAsync = isRefreshAsync
    )
}

/**
 * Grafts a JediAdapterDecorator onto this JediMultiTypeAdapter and subscribes it to [model].
 * The subscriber defaults to the adapter's lifecycle owner, which then has to be an ISubscriber.
 */
fun <T, RECEIVER : IReceiver> JediMultiTypeAdapter<T>.subscription(
    model: ListViewModel<T, *, *>? = this.getDiffer()?.getModel(),
    subscriber: ISubscriber<RECEIVER> = this.getLifecycleOwner().let {
        // Erasure means as? checks only for ISubscriber, never RECEIVER, so a wrong receiver type
        // fails later. A non-subscriber owner throws as soon as the default is used.
        @Suppress("UNCHECKED_CAST")
        it as? ISubscriber<RECEIVER>
            ?: throw IllegalArgumentException("realAdapter does not provide ISubscriber, please specify it")
    }
): AdapterSubscription<T, JediAdapterDecorator<T>, RECEIVER> = AdapterSubscription(
    adapter = this,
    decorator = JediAdapterDecorator(this),
    subscriber = subscriber
).subscribe(model)

/**
 * Grafts a JediAdapterDecorator onto the builder's JediMultiTypeAdapter.
 * Without [model], the model of the adapter's differ is used.
 */
fun <T, RECEIVER : IReceiver> SubscriptionBuilder<T, RECEIVER>.subscriptionBuild(
    model: ListViewModel<T, *, *>? = null,
    subscriber: ISubscriber<RECEIVER> = this.getLifecycleOwner().let {
        // Same unchecked cast as subscription: the receiver type is not verified, and an owner
        // that isn't an ISubscriber throws IllegalArgumentException.
        @Suppress("UNCHECKED_CAST")
        it as? ISubscriber<RECEIVER>
            ?: throw IllegalArgumentException("realAdapter does not provide ISubscriber, please specify it")
    }
): AdapterSubscription<T, JediAdapterDecorator<T>, RECEIVER> {
    // Passing null on would skip subscription's default model, so the differ's model is
    // substituted here.
    val adapter: JediMultiTypeAdapter<T> = getAdapter()
    return adapter.subscription(model ?: adapter.getDiffer()?.getModel(), subscriber)
}

/**
 * Grafts a ListAdapterDecorator onto this JediMultiTypeAdapter and applies the middleware of [subscribeToModel].
 * The subscriber defaults to the adapter's lifecycle owner, which then has to be an ISubscriber.
 */
fun <T, RECEIVER : IReceiver> JediMultiTypeAdapter<T>.subscriptionWithMiddleware(
    subscribeToModel: ListModelState<*, T, *>? = this.getDiffer()?.getModel(),
    subscriber: ISubscriber<RECEIVER> = this.getLifecycleOwner().let {
        // Kotlin evaluates defaults left to right; subscriber must stay before isLoadMoreAsync,
        // whose default reads it.
        @Suppress("UNCHECKED_CAST")
        it as? ISubscriber<RECEIVER>
            ?: throw IllegalArgumentException("realAdapter does not provide ISubscriber, please specify it")
    },
    isLoadMoreAsync: Boolean = subscriber.isAsync(),
    isRefreshAsync: Boolean = false
): ListAdapterDecorator<T, JediAdapterDecorator<T>, RECEIVER> {
    // Arguments go to withMiddleware as refresh then load-more, opposite to this function's
    // parameter order.
    return ListAdapterDecorator(
        adapter = this,
        decorator = JediAdapterDecorator(this),
        subscriber = subscriber
    )
        .withMiddleware(
            subscribeToModel,
            isRefreshAsync,
            isLoadMoreAsync
        )
}

/**
 * Grafts a ListAdapterDecorator onto the builder's JediMultiTypeAdapter.
 * Without [subscribeToModel], the model of the adapter's differ is used.
 */
fun <T, RECEIVER : IReceiver> SubscriptionBuilder<T, RECEIVER>.subscriptionBuildWithMiddleware(
    subscribeToModel: ListModelState<*, T, *>? = null,
    subscriber: ISubscriber<RECEIVER> = this.getLifecycleOwner().let {
        // Unchecked cast: only ISubscriber is checked, and this default must precede
        // isLoadMoreAsync, whose default reads it.
        @Suppress("UNCHECKED_CAST")
        it as? ISubscriber<RECEIVER>
            ?: throw IllegalArgumentException("realAdapter does not provide ISubscriber, please specify it")
    },
    isLoadMoreAsync: Boolean = subscriber.isAsync(),
    isRefreshAsync: Boolean = false
): ListAdapterDecorator<T, JediAdapterDecorator<T>, RECEIVER> {
    // The differ's model replaces a null argument here because an explicit null would bypass the
    // delegate's default.
    val adapter: JediMultiTypeAdapter<T> = getAdapter()
    return adapter.subscriptionWithMiddleware(
        subscribeToModel = subscribeToModel ?: adapter.getDiffer()?.getModel(),
        subscriber = subscriber,
        isLoadMoreAsync = isLoadMoreAsync,
        isRefreshAsync = isRefreshAsync
    )
}
