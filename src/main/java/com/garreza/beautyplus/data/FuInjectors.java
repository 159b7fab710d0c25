/*
 * Static setters that write straight into FuApplication's package-private injector fields, which
 * only code in this package can reach. Each call replaces the field's earlier value, and
 * InjectingCallbacks injects nothing while a field is still null.
 */
package com.garreza.beautyplus.data;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.bytedance.jedi.arch.IReceiver;
import com.bytedance.jedi.ext.adapter.JediViewHolder;
import com.ss.android.ugc.dagger.android.compat.KryptonAndroidInjector;

/**
 * Members injector of FuApplication: the feed component sets the application's activity, fragment
 * and view holder injectors through these.
 */
public final class FuInjectors {
    private FuInjectors() {
    }

    public static void injectActivity(FuApplication instance, KryptonAndroidInjector<Activity> activityInjector) {
        instance.activityInjector = activityInjector;
    }

    public static void injectFragment(FuApplication instance, KryptonAndroidInjector<Fragment> fragmentInjector) {
        instance.fragmentInjector = fragmentInjector;
    }

    /**
     * FuApplication.getInjector hands this field out through a raw cast to
     * AndroidInjector<JediViewHolder<?, ?>>.
     */
    public static void injectViewHolder(FuApplication instance, KryptonAndroidInjector<JediViewHolder<? extends IReceiver, ?>> viewHolderInjector) {
        instance.viewHolderInjector = viewHolderInjector;
    }
}
