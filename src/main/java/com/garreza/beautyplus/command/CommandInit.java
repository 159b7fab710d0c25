package com.garreza.beautyplus.command;

import com.lemon.faceu.sdk.utils.Logger2;

/** The debug command channel, run at start-up only when ScreenUtils2.commandEnabled is set. */
public class CommandInit {
    private static boolean started;

    public static void run() {
        if (started) {
            return;
        }
        started = true;
        Logger2.i("CommandInit", "debug commands enabled");
    }
}
