package com.garreza.beautyplus.mc.preview.di.module;

import android.app.Application;
import android.content.Context;

import com.ss.android.ugc.dagger.android.compat.ModuleInjector;

import dagger.Module;
import dagger.Provides;

/**
 * The app-wide bindings of the feed component: the Application, its context, and the module
 * injector for types no subcomponent is registered for (there are none, so it injects nothing).
 */
@Module
public class AppModule {
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    public Application provideApplication() {
        return application;
    }

    @Provides
    public Context provideContext() {
        return application.getApplicationContext();
    }

    @Provides
    public ModuleInjector provideModuleInjector() {
        return instance -> false;
    }
}
