package com.lemon.faceu.ktmain;

import android.app.Application;

public class KtMainInit {
    public static void init(Application application) {
        // Nothing in the tree needs it: the Kotlin modules' Application hooks (ActivityStack, ModuleCommon, TopActivityTracker) are set by CommonModuleInit.
    }
}
