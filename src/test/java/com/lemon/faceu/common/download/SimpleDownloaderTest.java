/*
 * Tests SimpleDownloader against a local HttpServer. Each test starts the server on a free port
 * and sets ServerHosts.PROPERTY to its host and port, and the assertions rely on the https urls
 * below then reaching it. Answers arrive asynchronously, so each test counts them on a
 * CountDownLatch and waits at most 15 s. The cases are a download to a file beside a 404, a plain
 * download, the MD5 from a checked download, and a url dispatched to LoadThread while that thread
 * waits for its lock. tearDown stops the server and clears the property.
 */
package com.lemon.faceu.common.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lemon.faceu.common.cache.FileCacheRegistry;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.http.ServerHosts;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SimpleDownloaderTest {
    /**
     * Set by each test before tearDown stops it.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty(ServerHosts.PROPERTY);
        // stop(0) closes the server without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void downloadsToFileAndReportsMissingOnes() throws Exception {
        byte[] content = new byte[50_000];
        // Multiplying by the odd number 31 makes the byte values repeat only every 256 positions,
        // so a shifted or truncated copy fails assertArrayEquals.
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31);
        }
        // Port 0 lets the system pick a free port.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/files/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/files/pack.zip");
            // A 404 with length -1 sends no body, so none.zip should take the failure path.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? content.length : -1);
            try (OutputStream os = exchange.getResponseBody()) {
                if (found) {
                    os.write(content);
                }
            }
        });
        server.start();
        System.setProperty(ServerHosts.PROPERTY, "localhost:" + server.getAddress().getPort());

        Map<String, String> results = new ConcurrentHashMap<>();
        // Two downloads give two answers, whether success or failure.
        CountDownLatch done = new CountDownLatch(2);
        DownloadCallback callback = recorder(results, done);
        File target = new File(FuCore.getInstance().getContext().getFilesDir(), "pack.zip");
        SimpleDownloader downloader = new SimpleDownloader();
        // Both downloads start on one downloader instance before the test waits.
        downloader.downloadToFile("https://cdn.photo-app.example/files/pack.zip", target.getPath(), callback);
        downloader.downloadToFile("https://cdn.photo-app.example/files/none.zip",
                new File(target.getParent(), "none.zip").getPath(), callback);

        assertTrue(done.await(15, TimeUnit.SECONDS));
        assertEquals("ok:" + target.getPath(), results.get("https://cdn.photo-app.example/files/pack.zip"));
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        // The missing file is reported through onFailure, which the recorder stores as "failed".
        assertEquals("failed", results.get("https://cdn.photo-app.example/files/none.zip"));
    }

    @Test
    public void plainDownloadFetchesTheUrlAndReportsSuccess() throws Exception {
        byte[] content = "filter pack".getBytes(StandardCharsets.UTF_8);
        serve(content);

        Map<String, String> results = new ConcurrentHashMap<>();
        CountDownLatch done = new CountDownLatch(1);
        // No target path is given, so only success is asserted, with whatever path the downloader
        // reports.
        new SimpleDownloader().download("https://cdn.photo-app.example/files/plain.zip", recorder(results, done));

        assertTrue(done.await(15, TimeUnit.SECONDS));
        assertTrue(results.get("https://cdn.photo-app.example/files/plain.zip").startsWith("ok:"));
    }

    @Test
    public void checkedDownloadReportsTheFullMd5OfItsContent() throws Exception {
        byte[] content = "beauty pack".getBytes(StandardCharsets.UTF_8);
        serve(content);

        Map<String, String> info = new ConcurrentHashMap<>();
        CountDownLatch done = new CountDownLatch(1);
        new SimpleDownloader().downloadToCacheChecked("https://cdn.photo-app.example/files/beauty.zip", -1,
                FileCacheRegistry.getDefaultCache(), new ProgressDownloadCallback() {
                    @Override
                    public void onSuccessWithInfo(String url, String path, int responseCode, Map<String, String> map) {
                        info.putAll(map);
                        done.countDown();
                    }

                    @Override
                    public void onFailureWithInfo(String url, int responseCode, Map<String, String> map) {
                        // A failure also releases the latch, so the test then fails on the missing
                        // MD5 rather than by timing out.
                        done.countDown();
                    }

                    @Override
                    public void onSuccess(String url, String path) {
                    }

                    @Override
                    public void onFailure(String url) {
                    }

                    @Override
                    public void onProgress(float progress) {
                    }
                }, true);

        assertTrue(done.await(15, TimeUnit.SECONDS));
        // the digest holds the bytes 0x09 and 0x00, each two hex digits wide
        assertEquals("a69dc135222323091d00d7ef9a777154", info.get(SimpleDownloader.KEY_MD5));
    }

    @Test
    public void aUrlDispatchedBeforeTheThreadWaitsIsStillLoaded() throws Exception {
        serve("late pack".getBytes(StandardCharsets.UTF_8));
        CountDownLatch loaded = new CountDownLatch(1);
        // The handler swallows every message by returning true from sendMessageAtTime without
        // queuing it. It counts only MSG_LOAD_END, so no main-looper idling is needed.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                if (msg.what == SimpleDownloader.MSG_LOAD_END) {
                    loaded.countDown();
                }
                return true;
            }
        };
        SimpleDownloader.LoadThread thread = new SimpleDownloader.LoadThread(handler, FileCacheRegistry.getDefaultCache());
        // A daemon thread does not keep the JVM alive if it never finishes.
        thread.setDaemon(true);
        // the thread has left its loop and waits for the lock when the url comes in
        synchronized (thread.lock) {
            thread.start();
            // Spins until the new thread is BLOCKED, Java's state for waiting to enter a monitor.
            // dispatch then runs while this test still holds the lock.
            while (thread.getState() != Thread.State.BLOCKED) {
                Thread.yield();
            }
            assertTrue(thread.dispatch("https://cdn.photo-app.example/files/late.zip", -1));
        }

        // Leaving the synchronized block releases the lock, and the load must then post
        // MSG_LOAD_END within 15 s.
        assertTrue(loaded.await(15, TimeUnit.SECONDS));
    }

    /** Serves content for every path under /files/ and points the code's hosts at it. */
    private void serve(byte[] content) throws Exception {
        // The same kind of server as in the first test, but it answers 200 with the content for
        // any path under /files/.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/files/", exchange -> {
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(content);
            }
        });
        server.start();
        System.setProperty(ServerHosts.PROPERTY, "localhost:" + server.getAddress().getPort());
    }

    /** Records "ok:PATH" or "failed" for each url, and counts down once per answer. */
    private static DownloadCallback recorder(Map<String, String> results, CountDownLatch done) {
        // Results are keyed by url, so the two downloads of the first test land in separate
        // entries; progress is ignored.
        return new DownloadCallback() {
            @Override
            public void onSuccess(String url, String path) {
                results.put(url, "ok:" + path);
                done.countDown();
            }

            @Override
            public void onFailure(String url) {
                results.put(url, "failed");
                done.countDown();
            }

            @Override
            public void onProgress(float progress) {
            }
        };
    }
}
