/*
 * Lists the current process's threads through procfs. listThreadIds turns the entries of
 * /proc/<pid>/task into thread ids, and both public methods read each id's /proc/<id>/comm file as
 * one line. findThreadIdByName returns the first id whose line equals the given name.
 * collectThreadNames appends every readable name to a caller's list and logs it. Each comm file is
 * opened and closed per thread, and an IOException on one thread is printed while the loop goes on
 * to the next.
 */
package com.bytedance.platform.godzilla.debug;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import com.bytedance.platform.godzilla.util.Logger2;

public class PthreadUtil {

    private static final String TAG = "PthreadUtil";

    public final static String currentDirName = ".";
    public final static String parentDirName = "..";

    /**
     * Returns a raw List of Integer ids. The "." and ".." names are filtered out before parsing
     * because Integer.valueOf would throw NumberFormatException on them. Every other entry name is
     * parsed as a number.
     */
    private static List listThreadIds() {
        int pid = android.os.Process.myPid();
        Logger2.i(TAG, "get curProcess pid:" + pid);
        List threadIds = new ArrayList();
        String taskDirPath = "/proc/" + pid + "/task";
        File taskDir = new File(taskDirPath);
        File[] taskFiles = taskDir.listFiles();

        File taskFile;
        for(int index = 0; index < taskFiles.length; ++index) {
            taskFile = taskFiles[index];
            String fileName = taskFile.getName();
            if (!currentDirName.equals(fileName) && !parentDirName.equals(fileName)) {
                Integer parsedId = Integer.valueOf(fileName);
                int threadId = parsedId;
                threadIds.add(Integer.valueOf(threadId));
            }
        }

        return threadIds;
    }

    /**
     * Returns -1 in three cases: a null or empty name, an empty id list, or no thread whose comm
     * line matches. The comparison is exact, so the name must equal the comm text as read, for
     * example "main".
     */
    public static int findThreadIdByName(String threadName) {
        if (threadName != null && !threadName.equals("")) {
            List threadIDArr = listThreadIds();
            if (threadIDArr != null && threadIDArr.size() > 0) {
                for(int index = 0; index < threadIDArr.size(); ++index) {
                    int threadID = (Integer)threadIDArr.get(index);
                    String pathStr = "/proc/" + threadID + "/comm";
                    RandomAccessFile readFile = null;

                    try {
                        readFile = new RandomAccessFile(pathStr, "r");
                        // readLine returns null for an empty file, and equals(null) is false, so
                        // such a thread is simply skipped.
                        boolean equals = threadName.equals(readFile.readLine());
                        if (equals) {
                            int foundThreadId = threadID;
                            return foundThreadId;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (readFile != null) {
                                readFile.close();
                            }
                        } catch (IOException ignored) {
                            ;
                        }

                    }
                }

                return -1;
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Appends to outList without clearing it, so earlier entries stay and also show in the log.
     * Returns false only when no thread ids were found, and true otherwise, even if every read
     * failed.
     */
    public static boolean collectThreadNames(List<String> outList) {
        List threadIDArr = listThreadIds();
        if (threadIDArr != null && threadIDArr.size() > 0) {
            for(int index = 0; index < threadIDArr.size(); ++index) {
                String pathStr = "/proc/" + (Integer)threadIDArr.get(index) + "/comm";
                Logger2.d(TAG, pathStr + "");
                RandomAccessFile readFile = null;

                try {
                    readFile = new RandomAccessFile(pathStr, "r");
                    String threadName = readFile.readLine();
                    // A null line means the comm file was empty, so that thread is logged as an
                    // error and not added.
                    if (threadName != null) {
                        outList.add(threadName);
                    } else {
                        Logger2.e(TAG, " error readFile is:" + readFile + ", threadName:" + threadName);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (readFile != null) {
                            readFile.close();
                        }
                    } catch (IOException ignored) {
                        ;
                    }

                }
            }

            // The total is the number of task entries. It can differ from the number of names read
            // when reads fail.
            Logger2.e(TAG, "thread oom, total size:" + threadIDArr.size() + "  thread List:" + outList);
            return true;
        } else {
            return false;
        }
    }
}
