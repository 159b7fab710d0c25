package com.garreza.beautyplus.data;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bytedance.jedi.arch.IReceiver;
import com.bytedance.jedi.ext.adapter.JediViewHolder;
import com.garreza.beautyplus.subscribe.SubscribeManager;
import com.ixdenor.feedx.HasViewHolderInjector;
import com.ss.android.ugc.dagger.android.compat.KryptonAndroidInjector;

import dagger.android.AndroidInjector;

/**
 * The app's Application, named in the manifest. Keeps itself where its callers read it
 * (sApplication, getInstance(), getAppContext()). At every start it sets the subscription SDK up
 * (its requests, the user's VIP state and prices), which the subscription page and VIP checks use.
 */
public class FuApplication extends Application implements HasViewHolderInjector {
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
        registerActivityLifecycleCallbacks(new InjectingCallbacks());
    }

    /** FeedInjector finds the view holders' injector here. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public AndroidInjector<JediViewHolder<?, ?>> getInjector() {
        return (AndroidInjector) viewHolderInjector;
    }

    /**
     * Injects each activity, and each fragment it attaches, that the feed component's injectors
     * have a binding for; until the component has set them, nothing is injected.
     */
    private final class InjectingCallbacks extends FragmentManager.FragmentLifecycleCallbacks
            implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            if (activityInjector != null) activityInjector.maybeInject(activity);
            if (activity instanceof FragmentActivity) {
                ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(this, true);
            }
        }

        @Override
        public void onFragmentPreAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
            if (fragmentInjector != null) fragmentInjector.maybeInject(f);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    }
}
