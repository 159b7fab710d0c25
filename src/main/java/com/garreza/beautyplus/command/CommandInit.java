package com.garreza.beautyplus.command;

public class CommandInit {
    public static void run() {
        // The tree holds no command module for this hook to start.
    }
}
