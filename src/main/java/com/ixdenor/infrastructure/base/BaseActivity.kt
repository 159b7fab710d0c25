/*
 * Base activity that puts each subclass layout inside a shared root layout, colors and sizes a
 * fake status bar view, and ties Rx disposables to pause, stop or destroy. onCreate sets the root
 * layout, inflates the subclass layout into base_container and switches to the layout's own fake
 * bar if it has one. It then hides the action bar, applies the status bar, passes the intent to
 * onIntentReceived and only then calls setupContent. Subclasses supply getLayoutId and
 * setupContent, and may override getStatusBarColor and isImmersiveLayout.
 */
package com.ixdenor.infrastructure.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import com.ixdenor.infrastructure.R
import com.ixdenor.infrastructure.device.DisplayUtils
import com.ixdenor.infrastructure.device.StatusBarHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Default returned by getStatusBarColor; a subclass that returns 0 instead gets a hidden bar and a
 * height of 0.
 */
private const val STATUS_BAR_COLOR = 0xBD000000.toInt()

abstract class BaseActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        fun preload() {
        }
    }

    private var statusBarView: View? = null
    // True when the subclass layout brings its own fake bar; then base_container gets no top
    // padding, since that bar already takes the space.
    private var hasInnerStatusBar: Boolean = false

    private var immersive: Boolean = false

    // Read only in applyStatusBar, so an override must give its answer before super.onCreate
    // finishes.
    protected open val isImmersiveLayout: Boolean
        get() = immersive

    private lateinit var vContent: View
    // Stays -1 until applyStatusBar runs. After that it is the bar height, or 0 when
    // getStatusBarColor() is 0.
    private var statusBarHeight = -1

    protected open fun getStatusBarColor(): Int = STATUS_BAR_COLOR

    private val pauseDisposables = CompositeDisposable()
    private val stopDisposables = CompositeDisposable()
    private val destroyDisposables = CompositeDisposable()

    val defaultStatusBarHeight: Int get() = statusBarHeight

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_activity_root)

        statusBarView = findViewById<View>(R.id.id_fake_status_bar) as? View

        // With attachToRoot true, inflate returns the base_container itself, so vContent and the
        // search below cover everything placed in the container.
        vContent = layoutInflater.inflate(getLayoutId(), findViewById<FrameLayout>(R.id.base_container), true)
        // A layout with its own fake status bar replaces the root one.
        vContent.findViewById<View>(R.id.id_fake_status_bar)?.also {
            statusBarView?.visibility = View.GONE
            statusBarView = it
            hasInnerStatusBar = true
        }

        actionBar?.hide()
        // Runs after the bar swap above, so the view that stays visible is the one that gets
        // sized; setupContent comes last and sees the padding already applied.
        applyStatusBar()
        onIntentReceived(intent)
        findViewById<FrameLayout>(R.id.base_container)!!.also { setupContent(it) }
    }

    private fun applyStatusBar() {
        if (isImmersiveLayout) {
            // When immersive mode is requested but not supported, the bar is hidden and the method
            // returns early, so statusBarHeight stays -1 and no padding is set.
            if (!StatusBarHelper.isImmersiveSupported(this)) {
                statusBarView?.visibility = View.GONE
                return
            }

            StatusBarHelper.setImmersive(this, isImmersiveLayout)
        }

        StatusBarHelper.prepareStatusBar(this)
        StatusBarHelper.setupStatusBar(this)

        statusBarView?.visibility = if (getStatusBarColor() != 0) View.VISIBLE else View.GONE
        statusBarView?.setBackgroundColor(getStatusBarColor())

        // Example: with a nonzero color and a bar height of 72 px, the bar view becomes 72 px high
        // and the container gets a 72 px top padding; with color 0, both are 0.
        statusBarHeight = if (getStatusBarColor() != 0) DisplayUtils.getStatusBarHeight() else 0
        statusBarView?.layoutParams?.apply {
            height = statusBarHeight
        }

        if (!hasInnerStatusBar) {
            findViewById<FrameLayout>(R.id.base_container)!!.apply {
                setPadding(0, statusBarHeight, 0, 0)
            }
        }
    }

    protected open fun onIntentReceived(intent: Intent?) {}

    protected abstract fun getLayoutId(): Int

    protected abstract fun setupContent(container: ViewGroup)

    // Returns null both when the id is not found and when the view is not a T, rather than
    // throwing.
    inline fun <reified T : View> findViewCast(@IdRes id: Int): T? = findViewById<View>(id) as? T

    // Cleared, not disposed, so disposables added after a resume are tied to the next pause.
    // The stop composite works the same way.
    override fun onPause() {
        pauseDisposables.clear()
        super.onPause()
    }

    protected fun Disposable.disposeOnPause(): Disposable {
        pauseDisposables.add(this)
        return this
    }

    override fun onStop() {
        stopDisposables.clear()
        super.onStop()
    }

    protected fun Disposable.disposeOnStop(): Disposable {
        stopDisposables.add(this)
        return this
    }

    override fun onDestroy() {
        // Disposed rather than cleared because the activity is finished; a CompositeDisposable
        // that is already disposed disposes anything added to it later straight away.
        destroyDisposables.dispose()
        super.onDestroy()
    }

    protected fun Disposable.disposeOnDestroy(): Disposable {
        destroyDisposables.add(this)
        return this
    }

    protected fun setKeepScreenOn(keepOn: Boolean) {
        if (keepOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
