/*
 * Samples the stacks of a given list of threads on a Handler at a fixed interval and turns the
 * differences between consecutive samples into method enter and exit events in a binary buffer.
 * start validates a TraceSamplerBuilder, picks or creates a non-main Looper, writes the header and
 * posts samplingTask, which runs sampleAllThreads each interval until the sample count runs out or
 * requestStop posts stop. Per-thread last stacks live in threadSnapshots and method ids in
 * methodIds. stop exits the remaining frames, and generateOutput joins a text header to the
 * buffer, written to a .trace file when a directory is set and kept as Base64 text for
 * getTraceData.
 */
package com.bytedance.platform.godzilla.debug;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 使用Trace文件保存调用栈采样结果
 */
public class TraceSampler {

    /**
     * Initial buffer size and the step by which writeMethodEvent grows it, in bytes.
     */
    private static final int BUFFER_SIZE = 8192;
    private static final int BYTE_MASK = 255;
    /**
     * Action codes kept in the low two bits of each event's method field, under the method id
     * shifted left by 2.
     */
    private static final int ACTION_ENTER = 0;
    private static final int ACTION_EXIT = 1;
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile TraceSampler sInstance;

    /**
     * Written by stop on the handler thread and read by start and requestStop on caller threads,
     * hence volatile.
     */
    private volatile boolean mIsRunning = false;
    private HandlerThread mThread;

    private Handler mHandler;
    /**
     * Decremented by each run of samplingTask; the session stops when it reaches zero.
     */
    private int remainingSamples;
    /**
     * Delay between samples in milliseconds, as passed to postDelayed.
     */
    private int mInterval;
    /**
     * Replaced only when a builder supplies a non-empty directory, so an earlier value persists
     * across starts.
     */
    private String traceDir;
    /**
     * Header plus Base64 event data, set by generateOutput and read from other threads through
     * getTraceData.
     */
    private volatile String traceData;
    /**
     * Thread id to name, first-sample time and last recorded stack; threads stay here after they
     * die and are listed in the output header.
     */
    private Map<Long, ThreadSnapshot> threadSnapshots;
    private List<Thread> sampleThreads;
    /**
     * Ids sampled in the previous round; sampleAllThreads uses it to find threads that dropped
     * out.
     */
    private Set<Long> sampledThreadIds;
    /**
     * Microseconds derived from uptimeMillis, so resolution is one millisecond; base for the
     * absolute offset of every event.
     */
    private long startTimeUsec;
    /**
     * Each distinct stack frame (class, method, file and line) to a sequential id starting at 0.
     */
    private HashMap<StackTraceElement, Integer> methodIds;
    /**
     * Little-endian event buffer; bufferPosition counts the bytes written into it.
     */
    private byte[] buffer;
    private int bufferPosition;

    public static TraceSampler getInstance() {
        if (sInstance == null) {
            synchronized (TraceSampler.class) {
                if (sInstance == null) {
                    sInstance = new TraceSampler();
                }
            }
        }
        return sInstance;
    }

    private Runnable samplingTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Decrementing before sampling means a count of N gives N-1 samples; the default
                // 100 gives 99 runs of sampleAllThreads before stop.
                remainingSamples--;
                if (remainingSamples == 0) {
                    stop();
                } else {
                    sampleAllThreads();
                    mHandler.postDelayed(this, mInterval);
                }
            } catch (Exception e) {
                // Any failure while sampling ends the session; a failure in stop itself is
                // swallowed so it does not leave the Runnable.
                try {
                    stop();
                } catch (Exception ignored) {
                }
            }
        }
    };

    private void sampleAllThreads() {
        Set<Long> currentlySampledThreadIds = new HashSet<>();
        for (Thread thread : sampleThreads) {
            // A dead or null entry is skipped, so a thread that dies drops out of this round and
            // is finished below.
            if (thread == null || !thread.isAlive()) {
                continue;
            }
            long threadId = thread.getId();
            ThreadSnapshot snapshot = threadSnapshots.get(threadId);
            if (snapshot == null) {
                // First-seen time in microseconds; it bases this thread's per-thread offset.
                snapshot = new ThreadSnapshot(thread.getName(), SystemClock.uptimeMillis() * 1000, null);
                threadSnapshots.put(thread.getId(), snapshot);
            }
            recordSample(threadId, snapshot, thread.getStackTrace(), SystemClock.uptimeMillis() * 1000);
            // Removing the id now leaves in sampledThreadIds only threads sampled last round but
            // not this one.
            sampledThreadIds.remove(threadId);
            currentlySampledThreadIds.add(threadId);
        }

        // All threads which has been sampled before but not sampled this time.
        for (Long threadId : sampledThreadIds) {
            finishThread(threadId);
        }
        // This round's ids become the reference for the next round.
        sampledThreadIds = currentlySampledThreadIds;
    }

    @SuppressLint("UseSparseArrays")
    private void startTracing() {
        // Each start resets the thread, method and sampled-id tables, and writeHeader allocates a
        // new buffer, so earlier events are discarded; traceData stays until replaced.
        threadSnapshots = new HashMap<>();
        startTimeUsec = SystemClock.uptimeMillis() * 1000;
        methodIds = new HashMap<>();
        sampledThreadIds = new HashSet<>();
        // Set before the task is posted, since stop returns early when not running.
        mIsRunning = true;
        writeHeader();
        mHandler.post(samplingTask);
    }

    /**
     * Returns silently while a session runs; otherwise throws on a null builder, a null thread
     * list or the main Looper. A null Looper starts a dedicated background HandlerThread that stop
     * later quits; a supplied Looper is used and never quit.
     */
    public void start(TraceSamplerBuilder builder) throws Exception {
        if (mIsRunning) {
            return;
        }
        if (builder == null) {
            throw new Exception("Builder不能为空");
        }
        if (builder.sampleThreads == null) {
            throw new Exception("待采样线程不能为空");
        }
        sampleThreads = builder.sampleThreads;
        if (builder.mLooper == Looper.getMainLooper()) {
            throw new Exception("不要用主线程Looper执行trace任务");
        }
        if (builder.mLooper == null) {
            mThread = new HandlerThread("Trace Sampling Thread", Process.THREAD_PRIORITY_BACKGROUND);
            mThread.start();
            mHandler = new Handler(mThread.getLooper());
        } else {
            mThread = null;
            mHandler = new Handler(builder.mLooper);
        }
        // Zero selects the defaults of 100 samples and a 5 ms interval; other values, negative
        // ones included, are used unchanged.
        remainingSamples = builder.sampleCount == 0 ? 100 : builder.sampleCount;
        mInterval = builder.mInterval == 0 ? 5 : builder.mInterval;
        if (!TextUtils.isEmpty(builder.traceDir)) {
            traceDir = builder.traceDir;
        }
        startTracing();
    }

    /**
     * Posting stop onto the handler runs it on the sampling thread, after any sample already
     * running, rather than on the caller's thread.
     */
    public void requestStop() {
        if (mIsRunning && mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            });
        }
    }

    private void writeHeader() {
        // Fixed header
        // MAGIC
        // Version
        // Offset
        // Time Value
        buffer = new byte[BUFFER_SIZE];
        bufferPosition = 0;
        writeInt(1464814675); // MAGIC
        writeShort(3); // Version
        // 18 is the header length, 4+2+2+8+2 bytes, so event records start right after it.
        writeShort(18); // Offset
        writeLong(startTimeUsec);
        // 14 equals the size of each record from writeMethodEvent: 2+4+4+4 bytes.
        writeShort(14);
    }

    private void stop() {
        if (!mIsRunning) {
            return;
        }

        mIsRunning = false;
        // Removing pending samplingTask posts keeps further samples from landing after the final
        // exit events.
        mHandler.removeCallbacks(samplingTask);
        if (mThread != null) {
            // quitSafely, available from API 18, lets already-due messages run first; older
            // releases use quit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mThread.quitSafely();
            } else {
                mThread.quit();
            }
            mThread = null;
        }
        // Threads sampled in the last round get exit events for their whole remaining stack,
        // closing their open frames.
        for (Long threadId : sampledThreadIds) {
            finishThread(threadId);
        }

        // 3 * 6 is the 18-byte header, so output is produced only when at least one event was
        // written.
        if (bufferPosition > 3 * 6) {
            generateOutput();
        }
    }

    /**
     * Offsets are cast to int microseconds, which holds up to 2^31-1 µs, about 35.8 minutes from
     * session or thread start.
     */
    private void recordSample(long threadId, ThreadSnapshot snapshot, StackTraceElement[] newStackTrace, long nowUsec) {
        int offsetUsec = (int) (nowUsec - startTimeUsec);
        int snapshotOffsetUsec = (int) (nowUsec - snapshot.startTime);

        // Without a previous stack every frame is entered; otherwise only the differing frames are exited and entered
        if (snapshot.stackTrace == null || snapshot.stackTrace.length == 0) {
            for (int i = newStackTrace.length - 1; i >= 0; --i) {
                writeMethodEvent(threadId, snapshotOffsetUsec, offsetUsec, newStackTrace[i], ACTION_ENTER);
            }
            // Now save the new stack trace for future comparisons
            snapshot.stackTrace = newStackTrace;
            threadSnapshots.put(threadId, snapshot);
            return;
        }
        // The last array entry is the outermost frame, so both stacks are compared from their ends
        // while frames stay equal. For old [c, b, a] and new [d, b, a], a and b match and both
        // indices stop at 0: c is exited, then d entered.
        int startExitingIndex = snapshot.stackTrace.length - 1;
        int startCreatingIndex = newStackTrace.length - 1;
        while (startExitingIndex >= 0 &&
                startCreatingIndex >= 0 &&
                snapshot.stackTrace[startExitingIndex].equals(newStackTrace[startCreatingIndex])) {
            startExitingIndex--;
            startCreatingIndex--;
        }
        // Old frames are exited innermost first, then new frames entered outermost first, keeping
        // enters and exits nested.
        for (int i = 0; i <= startExitingIndex; ++i) {
            writeMethodEvent(threadId, snapshotOffsetUsec, offsetUsec, snapshot.stackTrace[i], ACTION_EXIT);
        }
        for (int i = startCreatingIndex; i >= 0; --i) {
            writeMethodEvent(threadId, snapshotOffsetUsec, offsetUsec, newStackTrace[i], ACTION_ENTER);
        }
        // Now save the stack trace for future comparisons
        snapshot.stackTrace = newStackTrace;
        threadSnapshots.put(threadId, snapshot);
    }

    /**
     * Exits a thread's whole last stack, innermost first, and clears it so a later sample starts
     * again with a full set of enters; a thread with no snapshot is ignored.
     */
    private void finishThread(long threadId) {
        ThreadSnapshot snapshot = threadSnapshots.get(threadId);
        if (snapshot == null) {
            return;
        }

        long nowUsec = SystemClock.uptimeMillis() * 1000;
        int offsetUsec = (int) (nowUsec - startTimeUsec);
        int snapshotOffsetUsec = (int) (nowUsec - snapshot.startTime);

        for (int i = 0; i < snapshot.stackTrace.length; i++) {
            writeMethodEvent(threadId, snapshotOffsetUsec, offsetUsec, snapshot.stackTrace[i], ACTION_EXIT);
        }
        snapshot.stackTrace = null;
    }

    private void writeMethodEvent(long threadId, int snapshotOffsetUsec, int offsetUsec, StackTraceElement stackTraceElement, int action) {
        // Grows by one BUFFER_SIZE step when the next 14-byte record would reach the end; one step
        // is enough for one record.
        if (bufferPosition + 14 >= buffer.length) {
            byte[] newBuffer = new byte[buffer.length + BUFFER_SIZE];
            System.arraycopy(buffer, 0, newBuffer, 0, bufferPosition);
            buffer = newBuffer;
        }

        // Only the low 16 bits of the thread id are stored.
        writeShort((int) threadId);
        // Method id shifted left by 2 with the action in the low bits: id 3 gives 12 for an enter
        // and 13 for an exit.
        writeInt(getMethodId(stackTraceElement) << 2 | action);
        writeInt(snapshotOffsetUsec);
        writeInt(offsetUsec);
    }

    /**
     * Ids follow first-seen order; StackTraceElement equality includes the line number, so
     * different lines of one method get separate ids.
     */
    private int getMethodId(StackTraceElement ste) {
        Integer methodId = methodIds.get(ste);
        if (methodId == null) {
            methodId = methodIds.size();
            methodIds.put(ste, methodIds.size());
        }
        return methodId;
    }

    /**
     * Values are written little-endian, lowest byte first; writeInt and writeLong extend
     * writeShort the same way.
     */
    private void writeShort(int value) {
        buffer[bufferPosition++] = byteOf(value, 0);
        buffer[bufferPosition++] = byteOf(value, 8);
    }

    private void writeInt(int value) {
        writeShort(value);

        buffer[bufferPosition++] = byteOf(value, 16);
        buffer[bufferPosition++] = byteOf(value, 24);
    }

    private void writeLong(long value) {
        writeInt((int) value);

        buffer[bufferPosition++] = extractByte(value, 32);
        buffer[bufferPosition++] = extractByte(value, 40);
        buffer[bufferPosition++] = extractByte(value, 48);
        buffer[bufferPosition++] = extractByte(value, 56);
    }

    private static byte extractByte(long l, int offset) {
        return (byte) ((l >> offset) & 0xff);
    }

    private static byte byteOf(int l, int offset) {
        return (byte) ((l >> offset) & 0xff);
    }

    /**
     * Builds the text header (version block, threads, methods) ahead of the binary data. If a
     * directory is set and writing fails, traceData is left unchanged; otherwise it becomes the
     * header followed by the Base64 of the buffer.
     */
    private void generateOutput() {
        StringBuilder header = new StringBuilder(400);
        header.append("*version\n");
        header.append("3\n");
        header.append("data-file-overflow=false\n");
        header.append("clock=dual\n");
        header.append("elapsed-time-usec=");
        // Measured at output time, so it spans the session up to stop.
        header.append(SystemClock.uptimeMillis() * 1000 - startTimeUsec);
        header.append("\n");
        header.append("num-method-calls=");
        header.append(methodIds.size());
        header.append("\n");
        // 用不到
        header.append("clock-call-overhead-nsec=");
        header.append("zzz");
        header.append("\n");
        header.append("vm=art\n");
        header.append("pid=");
        header.append(Process.myPid());
        header.append("\n");

        header.append("*threads\n");
        // Every thread ever sampled is listed by id and name, including ones that died during the
        // session.
        for (Map.Entry<Long, ThreadSnapshot> thread : threadSnapshots.entrySet()) {
            header.append(thread.getKey());
            header.append("\t");
            header.append(thread.getValue().threadName);
            header.append("\n");
        }

        header.append("*methods\n");
        for (Map.Entry<StackTraceElement, Integer> method : methodIds.entrySet()) {
            header.append("0x");
            // The hex id matches the method field of the events with the action bits cleared; the
            // line number follows the method name and the signature is always ()V.
            header.append(Integer.toHexString(method.getValue() << 2));
            header.append('\t');
            header.append(method.getKey().getClassName());
            header.append('\t');
            header.append(method.getKey().getMethodName());
            header.append(' ');
            header.append(method.getKey().getLineNumber());
            header.append('\t');
            header.append("()V");
            header.append('\t');
            header.append(method.getKey().getFileName());
            header.append('\n');
        }

        header.append("*end\n");

        if (!TextUtils.isEmpty(traceDir)) {
            if (!writeToFile(header)) {
                return;
            }
        }
        header.append(Base64.encodeToString(buffer, 0, bufferPosition, Base64.NO_WRAP));
        traceData = header.toString();
    }

    /**
     * Creates the directory when missing and writes <pid>.trace as the text header followed by the
     * raw buffer bytes; any failure returns false.
     */
    private boolean writeToFile(StringBuilder header) {
        FileOutputStream outputStream = null;
        try {
            File file = new File(traceDir);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    return false;
                }
            } else if (!file.isDirectory()) {
                return false;
            }
            file = new File(traceDir + "/" + Process.myPid() + ".trace");
            // An existing file is deleted and recreated; if the delete fails, the append-mode
            // stream adds to the old content.
            if (file.exists()) {
                if (file.delete()) {
                    if (!file.createNewFile()) {
                        return false;
                    }
                }
            }
            outputStream = new FileOutputStream(file, true);
            outputStream.write(header.toString().getBytes());
            outputStream.write(buffer, 0, bufferPosition);
        } catch (Exception e) {
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return true;
    }

    /**
     * Null until a session produces output; then holds the latest session's result until another
     * replaces it.
     */
    public String getTraceData() {
        return traceData;
    }

    /**
     * Unset fields keep Java defaults, which start treats as a new background Looper, 100 samples,
     * a 5 ms interval and no output file; the thread list must be set.
     */
    public static class TraceSamplerBuilder {
        private List<Thread> sampleThreads;
        private Looper mLooper;
        private int sampleCount;
        private int mInterval;
        private String traceDir;

        public TraceSamplerBuilder setThreads(List<Thread> threads) {
            sampleThreads = threads;
            return this;
        }

        public TraceSamplerBuilder setLooper(Looper looper) {
            mLooper = looper;
            return this;
        }

        public TraceSamplerBuilder setSampleCount(int count) {
            sampleCount = count;
            return this;
        }

        public TraceSamplerBuilder setInterval(int interval) {
            mInterval = interval;
            return this;
        }

        public TraceSamplerBuilder setTraceDir(String dir) {
            traceDir = dir;
            return this;
        }
    }

    /**
     * stackTrace is the last recorded stack, or null before the first sample and after
     * finishThread.
     */
    private class ThreadSnapshot {
        long startTime;
        StackTraceElement[] stackTrace;
        String threadName;

        ThreadSnapshot(String threadName, long startTime, StackTraceElement[] stackTrace) {
            this.threadName = threadName;
            this.startTime = startTime;
            this.stackTrace = stackTrace;
        }
    }
}
