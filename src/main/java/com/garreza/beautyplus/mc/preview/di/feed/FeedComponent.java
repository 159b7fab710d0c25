package com.garreza.beautyplus.mc.preview.di.feed;

import android.app.Application;

import com.garreza.beautyplus.data.FuApplication;
import com.garreza.beautyplus.mc.preview.di.module.AppModule;

/**
 * The app's root component (built by FeedComponentImpl.builder()): injects FuApplication and hands
 * out the builder of the camera-scoped FeedSubcomponent.
 */
public interface FeedComponent {
    void inject(FuApplication application);

    FeedSubcomponent.FeedSubcomponentBuilder subcomponentBuilder();

    interface FeedComponentBuilder {
        FeedComponentBuilder appModule(AppModule appModule);

        FeedComponentBuilder application(Application application);

        FeedComponent build();
    }
}
