/*
 * Installs a recording handler as the process default and lets CrashRuleDefaults wrap it. The
 * wrapper is then fed one exception whose stack matches the WebView rule and one that does not,
 * and only the second must reach the recorder. The earlier handler is restored afterwards whatever
 * happens.
 */
package com.garreza.beautyplus.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The default crash rule swallows the WebView RuntimeException from WebViewDelegate.getPackageId;
 * any other uncaught exception still reaches the previous handler.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashRulesTest {

    @Test
    public void knownWebViewCrashIsSwallowedOthersAreForwarded() {
        final List<Throwable> forwarded = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Set before init, so the handler that init installs takes this recorder as the one it
        // forwards to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> forwarded.add(e));
        try {
            CrashRuleDefaults.INSTANCE.init();
            // The handler that init put in place, which is called directly below instead of
            // letting a thread die.
            Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();

            RuntimeException webView = new RuntimeException("package id");
            // A single frame naming WebViewDelegate.getPackageId is what marks this exception as
            // the known WebView case.
            webView.setStackTrace(new StackTraceElement[]{
                    new StackTraceElement("android.webkit.WebViewDelegate", "getPackageId", "WebViewDelegate.java", 1)});
            installed.uncaughtException(Thread.currentThread(), webView);

            IllegalStateException other = new IllegalStateException("bug");
            installed.uncaughtException(Thread.currentThread(), other);

            assertEquals(1, forwarded.size());
            // assertSame proves the forwarded object is the very IllegalStateException, not a
            // wrapper around it.
            assertSame(other, forwarded.get(0));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
