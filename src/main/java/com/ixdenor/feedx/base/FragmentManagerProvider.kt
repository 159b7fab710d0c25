package com.ixdenor.feedx.base

import androidx.fragment.app.FragmentManager

/**
 * Gives the fragment manager that feed pages open their previews and searches in.
 */
interface FragmentManagerProvider {
    fun obtainFragmentManager(): FragmentManager?
}
