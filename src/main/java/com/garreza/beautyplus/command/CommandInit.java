package com.garreza.beautyplus.command;

public class CommandInit {
    public static void run() {
        // Nothing in the tree needs it: no debug command handler exists (only the absent command activity's name in Constants).
    }
}
