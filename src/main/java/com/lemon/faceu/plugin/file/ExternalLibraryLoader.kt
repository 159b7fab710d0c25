/*
 * Loads native libraries from copies found in the app's external files directory, falling back to
 * a wrapped loader. Construction deletes the private copy directory. For each requested name, the
 * loader then looks for lib<name>.so in external storage, copies it into filesDir/external_library
 * and loads it with System.load. If finding, copying or linking fails, that name is handed to the
 * wrapped loader. Names this class loads itself are remembered and skipped on later requests.
 */
package com.lemon.faceu.plugin.file

import android.content.Context
import android.util.Log

import com.google.common.io.Files
import com.ss.android.ttve.nativePort.TENativeLibsLoader

import java.io.File
import java.io.FilenameFilter
import java.io.IOException

class ExternalLibraryLoader(private val context: Context, private val wrappedLibraryLoader: TENativeLibsLoader.ILibraryLoader) : TENativeLibsLoader.ILibraryLoader {

    /**
     * Only names loaded through System.load here are recorded. Names handed to the wrapped loader
     * are not, so they are delegated again on every request.
     */
    private val loadedLibs = mutableListOf<String>()

    /**
     * Runs once per instance, before any load, removing copies left from earlier instances.
     */
    init {
        clearOldLibs()
    }

    private fun getExternalLibDir(): File {
        return File(context.filesDir, "external_library")
    }

    private fun loadLibrary(libName: String): Boolean {
        if (loadedLibs.contains(libName)) {
            return true
        }
        // Null means the file was not found, the directory could not be made, or the copy failed.
        // All three cases go to the wrapped loader.
        val libraryPath: String? = copyFromExternalStorage(libName)
        if (libraryPath == null) {
            return wrappedLibraryLoader.onLoadNativeLibs(listOf(libName))
        }
        try {
            Log.e("ExternalLibraryLoader", "loading $libName from external storage $libraryPath")
            System.load(libraryPath)
            loadedLibs.add(libName)
        } catch (e: UnsatisfiedLinkError) {
            e.printStackTrace()
            return wrappedLibraryLoader.onLoadNativeLibs(listOf(libName))
        }
        return true
    }

    private fun copyFromExternalStorage(libName: String): String? {
        // getExternalFilesDir can return null when external storage is unavailable. The safe call
        // then skips listing, and null is returned.
        val externalStorageDirectory: File? = context.getExternalFilesDir(null)
        val libDir = getExternalLibDir()
        if (!libDir.exists()) {
            if (!libDir.mkdirs()) {
                Log.e("ExternalLibraryLoader", "Error mkdirs ${libDir.path}")
                return null
            }
        }
        // Example: a request for "foo" looks for "libfoo.so".
        val libraryFileName = "lib$libName.so"
        val libraryFiles = externalStorageDirectory?.listFiles(LibraryNameFilter(libraryFileName))
        if (!libraryFiles.isNullOrEmpty()) {
            val targetFile = File(libDir, libraryFileName)
            try {
                // touch creates the target file if needed, and the copy then overwrites its
                // contents.
                Files.touch(targetFile)
                Files.copy(libraryFiles[0], targetFile)
                return targetFile.path
            } catch (e: IOException) {
                Log.e("ExternalLibraryLoader", "Error copying file from external storage: ${libraryFiles[0]}")
            }
        }
        return null
    }

    private fun clearOldLibs() {
        val libsDir = getExternalLibDir()
        if (libsDir.exists()) {
            PluginFileUtils.deleteDir(libsDir)
        }
    }

    /**
     * Returns true only when every name was loaded, either here or by the wrapped loader.
     */
    override fun onLoadNativeLibs(list: MutableList<String>): Boolean {
        // Every library is attempted, even after an earlier one failed
        var result = true
        for (libName in list) {
            if (!loadLibrary(libName)) {
                result = false
            }
        }
        return result
    }

    /**
     * Accepts only an exact file-name match, so at most one file is returned.
     */
    private class LibraryNameFilter(private val expectedName: String) : FilenameFilter {
        override fun accept(dir: File?, name: String?): Boolean {
            return name == expectedName
        }

    }

    companion object {
        private const val TAG = "ExternalLibraryLoader"
    }
}
