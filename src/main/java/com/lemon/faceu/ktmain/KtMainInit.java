package com.lemon.faceu.ktmain;

import android.app.Application;

public class KtMainInit {
    public static void init(Application application) {
        // The tree holds no Kotlin main module for this hook to start.
    }
}
