// Stand-in for ByteDance Jedi's JediViewModel (com.bytedance.jedi.arch, no public artifact): an
// androidx ViewModel holding one immutable state. b{} reads it, c{} sets it on the main thread
// in order, and views subscribe to it or to selected properties.
package com.bytedance.jedi.arch

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

abstract class JediViewModel<S : t> : ViewModel() {
    private val disposables = CompositeDisposable()
    private val handler = Handler(Looper.getMainLooper())
    private var started = false

    private val subject: BehaviorSubject<S> by lazy { BehaviorSubject.createDefault(GH()) }

    /** The initial state. */
    abstract fun GH(): S

    val state: S
        get() = subject.value!!

    val stateObservable: Observable<S>
        get() = subject.distinctUntilChanged()

    /** Runs block with the current state. */
    fun b(block: (S) -> Unit) {
        runOnMain { block(state) }
    }

    /** Replaces the state with reducer(state). */
    fun c(reducer: S.() -> S) {
        runOnMain {
            val next = state.reducer()
            if (next != state) subject.onNext(next)
        }
    }

    /** Sets the first state from the initial one, before the view model starts. */
    fun a(initializer: S.() -> S) {
        c(initializer)
    }

    /** The hooks that apps register for view model types. */
    fun GE(): HookRegistry = HookRegistry

    /** Keeps a disposable until the view model is cleared. */
    fun a(disposable: Disposable) {
        disposables.add(disposable)
    }

    /** Called once, when the first view subscribes. */
    open fun onStart() {}

    internal fun startOnce() {
        if (!started) {
            started = true
            onStart()
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(block)
    }
}
