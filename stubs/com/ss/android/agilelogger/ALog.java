package com.ss.android.agilelogger;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for ByteDance's ALog (buffered file logger). Lines go to files in {@link Config#logDirPath}
 * (one file per shard, a new shard when a file passes perSize or on {@link #forceLogSharding}); the
 * oldest files are deleted while the folder is larger than maxDirSize. Debug mode also writes to
 * logcat. Without a folder, lines only go to logcat.
 */
public class ALog {
    /** Where the log files go and how large they may grow. */
    public static class Config {
        public String logDirPath = "";
        public long perSize = 2L * 1024 * 1024;
        public long maxDirSize = 20L * 1024 * 1024;
    }

    public static Config sConfig = new Config();
    private static volatile boolean debug;
    private static Writer writer;
    private static File current;

    public static synchronized void init(Config config) {
        closeWriter();
        sConfig = config;
    }

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String tag, String msg) {
        write('D', tag, msg);
    }

    public static void i(String tag, String msg) {
        write('I', tag, msg);
    }

    public static void w(String tag, String msg) {
        write('W', tag, msg);
    }

    public static void e(String tag, String msg) {
        write('E', tag, msg);
    }

    private static synchronized void write(char level, String tag, String msg) {
        if (debug) Log.println(level == 'E' ? Log.ERROR : level == 'W' ? Log.WARN : Log.INFO, tag, msg);
        if (sConfig.logDirPath == null || sConfig.logDirPath.isEmpty()) return;
        try {
            if (writer == null || current.length() > sConfig.perSize) openShard();
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                    + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.e("ALog", "cannot write log", e);
        }
    }

    private static void openShard() throws IOException {
        closeWriter();
        File dir = new File(sConfig.logDirPath);
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        trim(dir);
        current = new File(dir, "alog_" + System.currentTimeMillis() + "_" + System.nanoTime() % 1000 + ".xlog");
        writer = new FileWriter(current, true);
    }

    private static void trim(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long total = 0;
        for (File f : files) total += f.length();
        for (int i = 0; i < files.length && total > sConfig.maxDirSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private static void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
        }
        writer = null;
    }

    /** Writes buffered lines to the file. */
    public static synchronized void flush() {
        if (writer == null) return;
        try {
            writer.flush();
        } catch (IOException e) {
            Log.e("ALog", "cannot flush log", e);
        }
    }

    /** Closes the current file; the next line starts a new one. */
    public static synchronized void forceLogSharding() {
        flush();
        closeWriter();
    }
}
