/*
 * Starts LoadingPageActivity under Robolectric in three ways: a first run, a launch with a
 * snssdk150121 view intent, and a push intent delivered to a launcher that is already running.
 * Each case reads the launcher's queue of started activities for the home screen intent and its
 * extras. The first test replaces the process's default uncaught-exception handler with a
 * collecting list before the launcher starts. After agreeing, it hands the handler then installed
 * a WebView-shaped crash and checks that nothing reached the list. The later tests accept the
 * legal terms first and idle the main looper 200 ms so delayed navigation runs.
 */
package com.garreza.beautyplus.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.login.legal.LegalDeclareDialog;
import com.garreza.beautyplus.login.legal.LegalDeclareManager;
import com.garreza.beautyplus.mainpage.MainBeauty6;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: on the first run the privacy dialog comes first, and agreeing runs the start-up
 * init and opens the home screen; a snssdk150121:// link goes on to the home screen as a deep link.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void firstRunAgreeRunsStartupAndOpensHome() {
        List<Throwable> forwarded = new ArrayList<>();
        // Installed before the launcher is built, this lambda is the old handler the comment below
        // refers to, and anything passed on to it is collected in the list.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> forwarded.add(e));
        LoadingPageActivity page = Robolectric.buildActivity(LoadingPageActivity.class).setup().get();
        // On a first run the latest dialog must be the legal dialog, and the test fails if another
        // dialog came last.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LegalDeclareDialog);

        // Agreeing both records acceptance, checked next, and runs the start-up init whose crash
        // rules are checked below.
        dialog.findViewById(R.id.dialog_agree_btn).performClick();

        assertTrue(LegalDeclareManager.Companion.getInstance().isLegalAccepted());
        // the start-up init registered the crash rules: the known WebView crash no longer reaches the old handler
        RuntimeException webView = new RuntimeException("package id");
        // The crash has the message "package id" and a single WebViewDelegate.getPackageId frame,
        // the known WebView crash the comment above names.
        webView.setStackTrace(new StackTraceElement[]{
                new StackTraceElement("android.webkit.WebViewDelegate", "getPackageId", "WebViewDelegate.java", 1)});
        // Calls whichever default handler is installed now, not the lambda directly.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), webView);
        // An empty list means the crash was not forwarded to the old handler.
        assertTrue(forwarded.isEmpty());
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(MainBeauty6.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void deepLinkGoesToHomeAsDeepLink() {
        LegalDeclareManager.Companion.getInstance().acceptLegal();
        // The test expects the link's path "filter" to reach the home intent as key_route_child.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("snssdk150121://main/filter"));
        LoadingPageActivity page = Robolectric.buildActivity(LoadingPageActivity.class, link).setup().get();
        // Advances the main looper's clock by 200 ms so that navigation the launcher posted with a
        // delay runs before the queue is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(MainBeauty6.class.getName(), home.getComponent().getClassName());
        assertEquals("deeplink", home.getStringExtra("enter_case"));
        assertEquals("filter", home.getStringExtra("key_route_child"));
    }

    @Test
    public void pushLinkOnNewIntentGoesToHomeAsDeepLink() {
        LegalDeclareManager.Companion.getInstance().acceptLegal();
        ActivityController<LoadingPageActivity> launcher = Robolectric.buildActivity(LoadingPageActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Drains every intent the plain launch started, so the next read sees only what the new
        // intent causes.
        while (shadowOf(launcher.get()).getNextStartedActivity() != null) { }

        // A push carries its link in the "deep_link" string extra, with "is_push" set to true,
        // rather than as intent data.
        launcher.newIntent(new Intent().putExtra("is_push", true).putExtra("deep_link", "snssdk150121://main/filter"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent home = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(MainBeauty6.class.getName(), home.getComponent().getClassName());
        assertEquals("deeplink", home.getStringExtra("enter_case"));
    }
}
