package com.ixdenor.feedx.base.ui

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.ixdenor.feedx.R
import com.ixdenor.feedx.base.FragmentManagerProvider

/**
 * A feed screen that shows one content fragment: the screen lays out its content view, then
 * renders its content fragment into it. Back goes to the content fragment first.
 */
abstract class BaseFragmentActivity : AppCompatActivity(), FragmentManagerProvider {

    /** The page this screen shows; null shows none. */
    open val contentFragmentInternal: BaseContentFragment? = null

    /** Where the user came from, as the opener passed it. */
    val enterFrom: String
        get() = intent?.getStringExtra("enter_from") ?: ""

    val pageEnterFrom: String
        get() = intent?.getStringExtra("page_enter_from") ?: ""

    open fun getStatusBarColor(): Int = 0

    override fun obtainFragmentManager(): FragmentManager = supportFragmentManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = getStatusBarColor()
        val contentView = FrameLayout(this).apply { id = R.id.feedContentContainer }
        setContentView(contentView)
        initView(contentView)
        onContentViewCreated(contentView)
    }

    open fun initView(contentView: ViewGroup) {}

    open fun onContentViewCreated(contentView: ViewGroup) {
        renderContent(contentView)
    }

    /** Puts the content fragment into the content view, once. */
    open fun renderContent(contentView: ViewGroup) {
        val fragment = contentFragmentInternal ?: return
        if (!fragment.isAdded && !isFinishing) {
            supportFragmentManager.beginTransaction().replace(contentView.id, fragment).commitNow()
        }
    }

    override fun onBackPressed() {
        if (contentFragmentInternal?.onBackPressed() != true) super.onBackPressed()
    }
}
