package com.garreza.beautyplus.data;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bytedance.jedi.arch.IReceiver;
import com.bytedance.jedi.ext.adapter.JediViewHolder;
import com.garreza.beautyplus.subscribe.SubscribeManager;
import com.ss.android.ugc.dagger.android.compat.KryptonAndroidInjector;

/**
 * The app's Application, named in the manifest. Keeps itself where its callers read it
 * (sApplication, getInstance(), getAppContext()). At every start it sets the subscription SDK up
 * (its requests, the user's VIP state and prices), which the subscription page and VIP checks use.
 */
public class FuApplication extends Application {
    public static FuApplication sApplication;

    // Set by the feed component through FuInjectors.
    KryptonAndroidInjector<Activity> activityInjector;
    KryptonAndroidInjector<Fragment> fragmentInjector;
    KryptonAndroidInjector<JediViewHolder<? extends IReceiver, ?>> viewHolderInjector;

    public static FuApplication getInstance() {
        return sApplication;
    }

    public static Context getAppContext() {
        return sApplication.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        SubscribeManager.INSTANCE.refresh();
    }
}
