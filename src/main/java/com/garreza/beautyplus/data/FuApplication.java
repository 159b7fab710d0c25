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
import com.garreza.beautyplus.login.legal.LegalDeclareManager;
import com.garreza.beautyplus.mc.preview.di.feed.FeedComponent;
import com.garreza.beautyplus.mc.preview.di.feed.FeedComponentImpl;
import com.garreza.beautyplus.mc.preview.di.module.AppModule;
import com.ixdenor.feedx.HasViewHolderInjector;
import com.ss.android.ugc.dagger.android.compat.KryptonAndroidInjector;

import dagger.android.AndroidInjector;

/**
 * The app's Application, named in the manifest. Keeps itself where its callers read it
 * (sApplication, getInstance(), getAppContext()). Once the terms are accepted, every start runs the
 * start-up init (LaunchInitTask), which also sets the subscription SDK up.
 */
public class FuApplication extends Application implements HasViewHolderInjector {
    public static FuApplication sApplication;

    // The app's DI component, built at start; the camera page builds its subcomponent from it.
    private FeedComponent appComponent;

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

    public FeedComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        appComponent = FeedComponentImpl.builder().appModule(new AppModule(this)).application(this).build();
        appComponent.inject(this);
        registerActivityLifecycleCallbacks(new InjectingCallbacks());
        // Before the terms are accepted, LoadingPageActivity runs the start-up init on agree.
        if (LegalDeclareManager.Companion.getInstance().isLegalAccepted()) {
            new LaunchInitTask(this).init();
        }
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
