package com.garreza.beautyplus.basisplatform.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;

import com.garreza.beautyplus.subscribe.SubDetailPageTest;
import com.lemon.faceu.sdk.utils.FuLog;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The log sharer zips the app's log files (those the log service writes after the start-up init)
 * and hands the archive to QQ; without QQ it only says so. The start-up init's crash guard runs a
 * nested main loop, so the main looper has a thread of its own.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(application = SubDetailPageTest.TermsAcceptedApplication.class)
public class LogSharerTest {

    @Test
    public void logsAreZippedAndSentToQq() throws Exception {
        // The app keeps its logs on external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent query = new Intent();
        query.setType("text/plain");
        ResolveInfo qq = new ResolveInfo();
        qq.activityInfo = new ActivityInfo();
        qq.activityInfo.packageName = "com.tencent.mobileqq";
        qq.activityInfo.name = "com.tencent.mobileqq.activity.JumpActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(query, qq);
        // A line of the app's log service, which the start-up init set up.
        String line = "shared log line " + System.nanoTime();
        FuLog.i("LogSharerTest", line);

        LogSharerActivity[] pages = new LogSharerActivity[1];
        InstrumentationRegistry.getInstrumentation().runOnMainSync(
                () -> pages[0] = Robolectric.buildActivity(LogSharerActivity.class).setup().get());
        LogSharerActivity activity = pages[0];
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = null;
        for (int i = 0; i < 250 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadow.getNextStartedActivityForResult();
        }
        assertNotNull(started);
        assertEquals(10, started.requestCode);
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mobileqq", send.getPackage());
        File zip = new File(activity.zipPath);
        boolean found = false;
        try (ZipFile archive = new ZipFile(zip)) {
            for (ZipEntry entry : Collections.list(archive.entries())) {
                try (InputStream in = archive.getInputStream(entry)) {
                    found |= new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(line);
                }
            }
        }
        assertTrue(found);

        // Whatever QQ answers, the sharer closes.
        Intent sent = started.intent;
        InstrumentationRegistry.getInstrumentation().runOnMainSync(
                () -> shadow.receiveResult(sent, android.app.Activity.RESULT_OK, null));
        assertTrue(activity.isFinishing());
    }
}
