package com.garreza.beautyplus.data;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application, named in the manifest. Keeps itself where its callers read it
 * (sApplication, getInstance(), getAppContext()).
 */
public class FuApplication extends Application {
    public static FuApplication sApplication;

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
    }
}
