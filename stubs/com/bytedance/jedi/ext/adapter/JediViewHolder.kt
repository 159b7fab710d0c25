// Stand-in for ByteDance Jedi's JediViewHolder (com.bytedance.jedi.ext.adapter, no public
// artifact): a RecyclerView holder with its own lifecycle and view models. Each bind to a new item
// starts a new lifecycle (onCreate), attaching resumes it, detaching pauses it, and rebinding or
// recycling ends it (onDestroy).
package com.bytedance.jedi.ext.adapter

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.jedi.arch.JediViewModel
import com.bytedance.jedi.arch.a_2 as Async
import com.bytedance.jedi.arch.ag
import com.bytedance.jedi.arch.d_2
import com.bytedance.jedi.arch.k
import com.bytedance.jedi.arch.t
import com.bytedance.jedi.arch.y
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1

abstract class JediViewHolder<SELF : JediViewHolder<SELF, T>, T>(itemView: View) :
    RecyclerView.ViewHolder(itemView), LifecycleOwner, ViewModelStoreOwner, ag {

    private var registry = LifecycleRegistry(this)
    private var store = ViewModelStore()
    private var item: Any? = null
    private var injected = false
    private var attached = false
    internal var owner: LifecycleOwner? = null

    override fun getLifecycle(): Lifecycle = registry

    override fun getViewModelStore(): ViewModelStore = store

    /** The bound item. */
    @Suppress("UNCHECKED_CAST")
    fun KO(): T = item as T

    /** The lifecycle owner (fragment or activity) of the adapter. */
    fun IX(): LifecycleOwner = owner!!

    override fun Hn(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        override fun <V : ViewModel> create(modelClass: Class<V>): V = modelClass.getDeclaredConstructor().newInstance()
    }

    /** Runs once, before the first onCreate. */
    open fun IT() {}

    open fun onCreate() {}
    open fun onResume() {}
    open fun onPause() {}
    open fun onDestroy() {}

    internal fun bind(newItem: T) {
        if (!injected) {
            injected = true
            IT()
        }
        if (registry.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            end()
        }
        item = newItem
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        onCreate()
        if (attached) resume()
    }

    internal fun attach() {
        attached = true
        if (registry.currentState.isAtLeast(Lifecycle.State.CREATED)) resume()
    }

    internal fun detach() {
        attached = false
        if (registry.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            onPause()
        }
    }

    internal fun recycle() {
        if (registry.currentState.isAtLeast(Lifecycle.State.CREATED)) end()
    }

    private fun resume() {
        if (registry.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        onResume()
    }

    private fun end() {
        detach()
        attached = itemView.isAttachedToWindow
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        onDestroy()
        store.clear()
        registry = LifecycleRegistry(this)
        store = ViewModelStore()
    }

    /** Reads the view model's current state. */
    fun <S : t, R> a(vm: JediViewModel<S>, block: (S) -> R): R = block(vm.state)

    /** A view model of this holder, made by Hn() and started from initState of its first state. */
    fun <S : t, VM : JediViewModel<S>> a(
        vmClass: KClass<VM>,
        keyFactory: () -> String = { vmClass.java.name },
        initState: S.() -> S = { this }
    ): Lazy<VM> = object : Lazy<VM> {
        private var made: VM? = null
        private var madeIn: ViewModelStore? = null
        override val value: VM
            get() {
                if (made == null || madeIn !== store) {
                    made = ViewModelProvider(this@JediViewHolder, Hn()).get(keyFactory(), vmClass.java).apply { c(initState) }
                    madeIn = store
                }
                return made!!
            }

        override fun isInitialized(): Boolean = made != null && madeIn === store
    }

    /** Calls block with the property's value now and at each change, while this item is bound. */
    fun <S : t, A> JediViewModel<S>.a(prop: KProperty1<S, A>, block: (A) -> Unit) {
        bindTo(this, stateObservable.map { listOf(prop.get(it)) }.distinctUntilChanged()) {
            @Suppress("UNCHECKED_CAST")
            block(it[0] as A)
        }
    }

    /** Follows a request property: loading, success with its value, or failure. */
    fun <S : t, V> JediViewModel<S>.a(
        prop: KProperty1<S, Async<V>>,
        onError: ((Throwable) -> Unit)? = null,
        onLoading: (() -> Unit)? = null,
        onSuccess: ((V) -> Unit)? = null
    ) {
        bindTo(this, stateObservable.map { prop.get(it) }.distinctUntilChanged()) {
            when (it) {
                is k -> onLoading?.invoke()
                is y -> onSuccess?.invoke(it.value)
                is d_2 -> onError?.invoke(it.error)
                else -> Unit
            }
        }
    }

    private fun <V : Any> bindTo(vm: JediViewModel<*>, source: Observable<V>, subscriber: (V) -> Unit) {
        val cycle = registry
        val disposable = source.observeOn(AndroidSchedulers.mainThread()).subscribe { subscriber(it) }
        cycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) disposable.dispose()
        })
    }
}
