package com.ixdenor.feedx.base.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.bytedance.jedi.arch.ag
import com.ixdenor.feedx.base.FragmentManagerProvider
import com.ixdenor.feedx.di.FeedViewModelFactory
import javax.inject.Inject

/**
 * A feed page: inflates its layout, makes its view models with the injected factory and opens
 * further pages in the fragment manager its host provides.
 */
abstract class BaseContentFragment : Fragment(), FragmentManagerProvider, ag {

    @Inject
    open lateinit var viewModelFactory: FeedViewModelFactory

    private var fragmentManagerProvider: FragmentManagerProvider? = null

    fun setFragmentManagerProvider(provider: FragmentManagerProvider) {
        fragmentManagerProvider = provider
    }

    override fun obtainFragmentManager(): FragmentManager? =
        fragmentManagerProvider?.obtainFragmentManager() ?: activity?.supportFragmentManager

    override fun Hn(): ViewModelProvider.Factory = viewModelFactory

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBackgroundColor().takeIf { it != Color.TRANSPARENT }?.let { view.setBackgroundColor(it) }
        if (shouldTransparent()) activity?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onResume() {
        super.onResume()
        onFragmentVisible()
    }

    /** Called each time the page comes on screen. */
    open fun onFragmentVisible() {}

    open fun getBackgroundColor(): Int = Color.TRANSPARENT

    /** Whether the window behind the page is see-through. */
    open fun shouldTransparent(): Boolean = false

    open fun bWO(): Boolean = false

    /** Whether this page handled back. */
    open fun onBackPressed(): Boolean = false

    open fun isFeatureEnabled(): Boolean = true
}
