/*
 * Zips the log files found in Constants.logsDir into a single archive at the path given to the
 * constructor. zipLogsAsync defers the work until subscription, flushes FuLog first so buffered
 * lines reach disk, then lists and zips on the RxJava IO scheduler and emits one Boolean for the
 * zip result.
 */
package com.garreza.beautyplus.basisplatform.log;

import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.utils.CommonFileUtils;
import com.lemon.faceu.sdk.utils.FuLog;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FilenameFilter;
import java.util.concurrent.Callable;

public class LogPackager {

    LogPackager(String zipPath) {
        this.zipPath = zipPath;

    }

    /**
     * Destination archive path, assigned once in the constructor and read by zipLogFiles.
     */
    String zipPath;


    public Observable<Boolean> zipLogsAsync() {
        return Observable.defer(new Callable<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() throws Exception {
                FuLog.flush(true);
                return Observable.just(zipLogFiles());
            }
        }).subscribeOn(Schedulers.io());
    }


    String[] listLogFiles() {
        File logDirFile = new File(Constants.logsDir);

        String[] childFiles = logDirFile.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Substring test rather than suffix test, so a name such as "a.xlog.1" also
                // matches.
                return name.contains(".xlog") || name.contains(".logcat") || name.contains(".hot") || name.contains(".hoting");
            }
        });

        // File.list returns null when the directory is missing or cannot be read; null or an empty
        // array is returned as is and passed unchanged to zipFiles.
        if (childFiles == null || childFiles.length == 0) {
            return childFiles;
        }

        for (int i = 0; i < childFiles.length; i++) {
            // Turns bare names into full paths, e.g. "app.xlog" becomes "<logsDir>/app.xlog".
            childFiles[i] = logDirFile + "/" + childFiles[i];
        }

        return childFiles;
    }

    boolean zipLogFiles() {
        String[] logFiles = listLogFiles();
        return CommonFileUtils.zipFiles(logFiles, zipPath);

    }
}
