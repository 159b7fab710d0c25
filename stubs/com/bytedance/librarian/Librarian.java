package com.bytedance.librarian;

/** Stand-in for ByteDance's Librarian (native library loader): loads through System.loadLibrary. */
public class Librarian {
    public static void loadLibrary(String name) {
        System.loadLibrary(name);
    }
}
