package com.ss.android.ttve.nativePort;

/**
 * Stand-in for the ByteDance TTVE native runtime: TENativeLibsLoader.
 */
public class TENativeLibsLoader {

    public interface ILibraryLoader {

        boolean onLoadNativeLibs(java.util.List<String> list);
    }

    /**
     * Loads nothing: the stand-in has no native libraries.
     */
    public static class DefaultLibraryLoader implements ILibraryLoader {
        @Override
        public boolean onLoadNativeLibs(java.util.List<String> list) {
            return true;
        }
    }

    private static ILibraryLoader libraryLoader = new DefaultLibraryLoader();

    public static void setLibraryLoad(ILibraryLoader loader) {
        libraryLoader = loader;
    }

    public static ILibraryLoader getLibraryLoader() {
        return libraryLoader;
    }
}
