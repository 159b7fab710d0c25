/*
 * Holds file helpers: an asynchronous recursive copy of an asset tree, a single asset copy, a
 * channel-based file copy, zip extraction, and directory or file deletion. Only the asset tree
 * copy uses instance state. It runs on a new thread, records its outcome in isSuccess and
 * errorMessage, and reports through a main-looper Handler to the Callback2 given to setCallback.
 * getInstance keeps the first context it receives and is not synchronized. The other methods take
 * their inputs as arguments and report by return value, exception or log.
 */
package com.lemon.faceu.plugin.file;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ixdenor.infrastructure.logging.InfrastructureLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.jetbrains.annotations.NotNull;

public class PluginFileUtils {
    
    private static String TAG = "FileUtils";
    
    private Context context;
    private static final int SUCCESS = 1;
    private static final int FAILED = 0;
    
    private volatile boolean isSuccess;
    private String errorMessage;
    
    private Callback2 callback;
    
    private static PluginFileUtils instance;
    
    /**
     * Runs on the main thread and reads callback only when the message is handled, so a callback
     * set after copyAssetsAsync returns but before delivery still receives the result.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (callback != null) {
                if (msg.what == SUCCESS) {
                    callback.onSuccess();
                }
                if (msg.what == FAILED) {
                    callback.onError(String.valueOf(msg.obj));
                }
            }
        }
    };
    
    public static PluginFileUtils getInstance(Context context) {
        // Later calls return the same instance and ignore their context argument.
        if (instance == null) {
            instance = new PluginFileUtils(context);
        }
        return instance;
    }
    
    private PluginFileUtils(Context context) {
        this.context = context;
    }
    
    public PluginFileUtils copyAssetsAsync(final String assetsPath, final String targetPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Locking the instance makes concurrent copies run one at a time, since they share
                // isSuccess and errorMessage.
                synchronized (PluginFileUtils.this) {
                    copyAssetsRecursive(context, assetsPath, targetPath);
                    if (isSuccess) {
                        handler.obtainMessage(SUCCESS).sendToTarget();
                    } else {
                        handler.obtainMessage(FAILED, errorMessage).sendToTarget();
                    }
                }
            }
        }).start();
        // Returning this lets setCallback be chained onto the call.
        return this;
    }
    
    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }
    
    /**
     * 从assets中将文件递归复制到destination中
     */
    private void copyAssetsRecursive(Context context, String assetsPath, String targetPath) {
        try {
            // A non-empty listing is treated as a directory and recursed into; an empty one is
            // treated as a file to open.
            String[] assetsList = context.getAssets().list(assetsPath);
            if (assetsList.length > 0) {
                File targetFile = new File(targetPath);
                if (!targetFile.exists()) {
                    targetFile.mkdirs();
                }
                for (String file : assetsList) {
                    // At the root path "" the child name is used alone, because joining would add
                    // a leading separator.
                    if (!assetsPath.equals("")) {
                        copyAssetsRecursive(context, assetsPath + File.separator + file, targetPath + File.separator + file);
                    } else {
                        copyAssetsRecursive(context, file, targetPath + File.separator + file);
                    }
                    // A failed child leaves isSuccess false, and returning here keeps a later
                    // sibling from overwriting it with true.
                    if (!isSuccess) {
                        return;
                    }
                }
            } else {
                File targetFile = new File(targetPath);
                InputStream inputStream = context.getAssets().open(assetsPath);
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                    try {
                        byte[] buf = new byte[1024];
                        int len = 0;
                        while ((len = inputStream.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, len);
                        }
                        fileOutputStream.flush();
                    } finally {
                        fileOutputStream.close();
                    }
                } finally {
                    inputStream.close();
                }
            }
            // Set after each node that completes, so the final value comes from the last node
            // processed.
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
            isSuccess = false;
        }
    }
    
    
    public void copyFile(@NotNull File sourceFile, @NotNull File destinationFile) throws IOException {
        FileChannel source = null;
        FileChannel destination = null;
        // Copies in 40 MiB chunks; a 100 MiB source takes transfers at offsets 0, 40 MiB and 80
        // MiB.
        long varUnitSize = 40*1024*1024;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destinationFile).getChannel();

            long offset = 0;
            while(offset < source.size()) {
                destination.transferFrom(source, offset, varUnitSize);
                offset += varUnitSize;
            }
        } finally {
            // A failure while closing a channel reaches the caller as IOException.
            try {
                if (source != null) {
                    source.close();
                }
                if (destination != null) {
                    destination.close();
                }
            } catch (IOException e) {
                throw e;
            }
        }
    }
    
    public boolean copyAssetFile(Context context, String assetFile, String targetFile) {
        try {

            File file = new File(targetFile);
            // An existing target counts as success; it is neither compared nor overwritten.
            if (file.exists()) {
                return true;
            }
            InputStream inputStream = context.getAssets().open(assetFile);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[1024];
                    int len = 0;
                    while ((len = inputStream.read(buf)) != -1) {
                        fileOutputStream.write(buf, 0, len);
                    }
                    fileOutputStream.flush();
                } finally {
                    fileOutputStream.close();
                }
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            // Any failure, including a missing asset, is logged and reported as false.
            InfrastructureLogger.INSTANCE.i(TAG, "copy failed");
            return false;
        }

        return true;
    }
    
    public void unzipFile(String zipFilePath, String dstPath) {
        File dstDir = new File(dstPath);
        try {
            // Failures to open the zip, and errors from closing its stream, reach this catch;
            // other extraction errors are logged inside extractFileFromZipNormal.
            InputStream in = new FileInputStream(zipFilePath);
            extractFileFromZipNormal(in, dstDir);
        } catch (IOException e) {
            InfrastructureLogger.INSTANCE.e(TAG, "unzip file failed:" + e.getMessage());
        }
    }

    public static void extractFileFromZipNormal(InputStream inputStream, File dstDir) throws IOException {
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream));
        try {
            byte[] buf = new byte[8192];

            while(true) {
                ZipEntry ze;
                // Skips directory entries and names ending in .DS_Store; a null entry ends
                // extraction normally.
                do {
                    do {
                        ze = zipInputStream.getNextEntry();
                        if (ze == null) {
                            return;
                        }
                    } while(ze.isDirectory());
                } while(ze.getName().endsWith(".DS_Store"));

                // Skips any entry whose name contains __MACOSX anywhere.
                if (ze.getName().contains("__MACOSX")) {
                    continue;
                }

                String outFilename = ze.getName();
                File outFile = new File(dstDir, outFilename);
                // 跳过会解压到目标目录之外的条目
                if (!outFile.getCanonicalPath().startsWith(dstDir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                File parentFile = ze.isDirectory() ? outFile : outFile.getParentFile();

                // Parent directories are created for each entry, because the skipped directory
                // entries never create them.
                if (!parentFile.isDirectory() && !parentFile.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " + parentFile.getAbsolutePath());
                }

                if (ze.isDirectory()) {
                    continue;
                }

                FileOutputStream fos = new FileOutputStream(outFile);
                try {
                    int count;
                    while((count = zipInputStream.read(buf)) != -1) {
                        fos.write(buf, 0, count);
                    }
                } finally {
                    fos.close();
                }
            }
        } catch (Exception e) {
            InfrastructureLogger.INSTANCE.i(TAG, "extract failed:" + e.getMessage());
        } finally {
            zipInputStream.close();
        }
    }
    
    /**
     * 删除文件夹 *
     */
    public static boolean deleteDir(File dir) {
        // A null, missing or non-directory argument returns false and nothing is deleted.
        if (dir != null && dir.exists() && dir.isDirectory()) {
            boolean success = true;
            // 递归删除目录中的子目录下
            File[] children = dir.listFiles();
            // listFiles returns null when the directory cannot be read.
            if (children == null) {
                return false;
            }
            
            // Stops at the first child that cannot be deleted, leaving the remaining children and
            // the directory in place.
            for (File child : children) {
                if (child.isFile()) {
                    success = child.delete();
                    if (!success) {
                        break;
                    }
                } else {
                    success = deleteDir(child);
                    if (!success) {
                        break;
                    }
                }
            }
            if (!success) {
                return false;
            }
            // 删除对象自身
            return dir.delete();
        }
        return false;
    }

    /**
     * 安全的删除文件, 删除前先将文件重命名
     */
    public static boolean safeDeleteFile(File file) {
        boolean result = true;
        if (file != null) {
            boolean ok = false;
            // The timestamp suffix gives a fresh name; if a file with that name already exists,
            // the rename is skipped.
            String newFilePath = file.getAbsolutePath() + "_rename_to_tmp_when_" + System.currentTimeMillis();
            File newFile = new File(newFilePath);
            if (file.exists() && !newFile.exists()) {
                ok = file.renameTo(newFile);
                if (ok) {
                    result = newFile.delete();
                }
            }

            // Falls back to a direct delete when the file is missing, the new name is taken or the
            // rename fails; a missing file then gives false.
            if (!ok) {
                result = file.delete();
            }

            Log.i(TAG, String.format("delete file %s, result: %b", file.getPath(), result));
        }

        // A null argument returns true.
        return result;
    }


    /**
     * Receives the outcome of copyAssetsAsync on the main thread; onError gets errorMessage
     * through String.valueOf, so a null message arrives as "null".
     */
    public interface Callback2 {
        void onSuccess();
        void onError(String message);
    }
}
