/*
 * Hosts a SearchFragment as its only content and provides its own fragment manager. It lets that
 * fragment handle back first.
 */
package com.ixdenor.feedx.search

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.bytedance.router.annotation.RouteUri
import com.ixdenor.feedx.base.FragmentManagerProvider

/**
 * The screen of route //template/search, opened from the feed's search box: hosts SearchFragment.
 */
@RouteUri("//template/search")
class SearchActivity : AppCompatActivity(), FragmentManagerProvider {

    override fun obtainFragmentManager(): FragmentManager = supportFragmentManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // it, and adding again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, SearchFragment.newInstance(this))
                .commitNow()
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(android.R.id.content) as? SearchFragment
        // The system back handling runs when there is no SearchFragment or when it returns false.
        if (fragment?.onBackPressed() != true) super.onBackPressed()
    }
}
