package com.ss.android.ttve.nativePort;

/**
 * Stand-in for the ByteDance TTVE native runtime: TENativeLibsLoader.
 */
public class TENativeLibsLoader {

    public interface ILibraryLoader {

        boolean onLoadNativeLibs(java.util.List<String> list);
    }

    public static class DefaultLibraryLoader {
    }
}
