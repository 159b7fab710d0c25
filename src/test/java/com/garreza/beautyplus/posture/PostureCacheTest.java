/*
 * Checks the posture list's SQLite cache in two tests. The first writes one category and one
 * posture through PostureManager. It then replaces the manager's data with empty collections and
 * loads through CachedPostureRequest, waiting on a latch for either callback. The second creates a
 * database at version 4 by hand, with a two-column posture_info table, and checks that
 * PostureDatabaseHelper opens it with that table present and empty.
 */
package com.garreza.beautyplus.posture;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import androidx.collection.LongSparseArray;

import com.garreza.beautyplus.posture.database.PostureDatabaseHelper;
import com.garreza.beautyplus.posture.request.CachedPostureRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PostureCacheTest {

    @Test
    public void postureListFromTheServerIsCachedInSqliteAndServedByTheCachedRequest() throws Exception {
        PostureManager manager = PostureManager.getInstance();
        LongSparseArray<List<PostureItem>> postures = new LongSparseArray<>();
        // The posture is id 11 in group 7, and the category created below is id 7 and lists 11, so
        // the group and its item refer to each other.
        postures.put(7L, Collections.<PostureItem>singletonList(
                manager.createPosture(11L, "lean", "https://cdn.example/i.png", "", "https://cdn.example/p.zip", 1, 7L, null)));
        manager.updateCategories(Collections.<PostureGroup>singletonList(
                new PostureCategory(7L, "Solo", "solo", Collections.singletonList(11L))), postures, -1L);
        manager.setData(new ArrayList<PostureGroup>(), new LongSparseArray<List<PostureItem>>());

        IPostureProvider[] loaded = new IPostureProvider[1];
        CountDownLatch done = new CountDownLatch(1);
        new CachedPostureRequest().load(new PostureListener() {
            public void onLoaded(IPostureProvider provider) { loaded[0] = provider; done.countDown(); }
            // onFailure also counts down, so a failure ends the wait at once; loaded[0] then stays
            // null and the first assertion throws a NullPointerException.
            public void onFailure(int code) { done.countDown(); }
        });
        // The boolean from await is ignored, so after the 5 s timeout the assertions run anyway,
        // against a null provider.
        done.await(5, TimeUnit.SECONDS);

        assertEquals("Solo", loaded[0].getGroups().get(0).getDisplayName());
        PostureItem posture = loaded[0].getPosturesOfGroup(7L).get(0);
        assertEquals("lean", posture.getName());
        assertEquals("https://cdn.example/p.zip", posture.getResourceUrl());
    }

    @Test
    public void aVersion4PostureDatabaseOpensAfterTheUpdate() {
        Context app = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = app.openOrCreateDatabase("posture_db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE posture_info (resource_id integer PRIMARY KEY, posture_name text)");
        old.setVersion(4);
        old.close();

        // getWritableDatabase makes the helper open, or upgrade, the version-4 file;
        // queryNumEntries would throw if posture_info were missing, so a 0 shows the table exists
        // and is empty.
        SQLiteDatabase db = new PostureDatabaseHelper(app).getWritableDatabase();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "posture_info"));
    }
}
