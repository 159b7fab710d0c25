// Stand-in for ByteDance Jedi's JediView (com.bytedance.jedi.arch, no public artifact): a
// lifecycle owner that subscribes to view models' state while it is alive.
package com.bytedance.jedi.arch

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1

interface JediView : ag, LifecycleOwner {

    fun GQ(): e_2 = Gt()

    /** This view as the subscriber of its subscriptions. */
    fun Gt(): e_2 = object : e_2 {
        override fun getLifecycleOwner(): LifecycleOwner = this@JediView
    }

    fun <S : t> JediViewModel<S>.subscribe(subscriber: (S) -> Unit) =
        bindTo(this, stateObservable, subscriber)

    fun <S : t, A> JediViewModel<S>.selectSubscribe(prop1: KProperty1<S, A>, subscriber: (A) -> Unit) =
        bindTo(this, stateObservable.map { Wrap(prop1.get(it)) }.distinctUntilChanged()) { subscriber(it.value) }

    fun <S : t, A, B> JediViewModel<S>.selectSubscribe(
        prop1: KProperty1<S, A>, prop2: KProperty1<S, B>, subscriber: (A, B) -> Unit
    ) = bindTo(this, stateObservable.map { Pair(prop1.get(it), prop2.get(it)) }.distinctUntilChanged()) {
        subscriber(it.first, it.second)
    }

    fun <S : t, T> JediViewModel<S>.asyncSubscribe(
        prop: KProperty1<S, a_2<T>>,
        onFail: ((Throwable) -> Unit)? = null,
        onLoading: (() -> Unit)? = null,
        onSuccess: ((T) -> Unit)? = null
    ) = bindTo(this, stateObservable.map { prop.get(it) }.distinctUntilChanged()) {
        when (it) {
            is k -> onLoading?.invoke()
            is y -> onSuccess?.invoke(it.value)
            is d_2 -> onFail?.invoke(it.error)
            else -> Unit
        }
    }

    /** Runs block with the view model's current state (withState). */
    fun <S : t, R> a(vm: JediViewModel<S>, block: (S) -> R): R = block(vm.state)

    /** The same, under its unobfuscated name. */
    fun <S : t, R> withState(vm: JediViewModel<S>, block: (S) -> R): R = a(vm, block)

    /** Calls block with the property's value now and at each change (selectSubscribe). */
    fun <S : t, A> a(vm: JediViewModel<S>, prop: KProperty1<S, A>, block: (A) -> Unit) =
        vm.selectSubscribe(prop, block)

    /** asyncSubscribe with success and error listeners. */
    fun <S : t, T> JediViewModel<S>.a(
        prop: KProperty1<S, a_2<T>>,
        onErrorListener: ((Throwable) -> Unit)? = null,
        onSuccessListener: ((T) -> Unit)? = null
    ) = asyncSubscribe(prop, onErrorListener, null, onSuccessListener)

    /** A view model of this view, made by Hn() in its store and started from init of its first state. */
    fun <S : t, VM : JediViewModel<S>> viewModel(vmClass: KClass<VM>, init: S.() -> S = { this }): Lazy<VM> =
        lifecycleAwareLazy(this, { vmClass.java.name }) {
            ViewModelProvider(this as ViewModelStoreOwner, Hn()).get(vmClass.java.name, vmClass.java).apply { a(init) }
        }

    private fun <V : Any> bindTo(vm: JediViewModel<*>, source: Observable<V>, subscriber: (V) -> Unit) {
        val owner = GQ().getLifecycleOwner()
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        // State changes on the main thread, so the current value reaches the subscriber at once,
        // as it subscribes; anything else is handed to the main thread.
        val disposable = source.subscribe { value ->
            if (Looper.myLooper() == Looper.getMainLooper()) subscriber(value)
            else AndroidSchedulers.mainThread().scheduleDirect { subscriber(value) }
        }
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) disposable.dispose()
        })
        vm.startOnce()
    }

    /** Lets a selected property be null. */
    data class Wrap<A>(val value: A)
}
