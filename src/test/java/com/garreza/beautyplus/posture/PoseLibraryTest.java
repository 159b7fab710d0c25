package com.garreza.beautyplus.posture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import androidx.lifecycle.Observer;

import com.garreza.beautyplus.mc.preview.panel.module.pose.KeyValue;
import com.garreza.beautyplus.mc.preview.panel.module.pose.PostureViewModel;
import com.garreza.beautyplus.posture.database.PostureDataSource;
import com.lemon.faceu.plugin.effect.manager.EffectManagerHolder;
import com.ss.android.ugc.effectmanager.EffectPlatformStore;
import com.ss.android.ugc.effectmanager.common.model.UrlModel;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PoseLibraryTest {

    @Test
    public void posePanelLoadsThePoseChannelAndCachesItInSqlite() throws Exception {
        Effect pose = new Effect();
        pose.setEffectId("501");
        pose.setResourceId("501");
        pose.setExtra("{\"report_name\":\"lean\"}");
        pose.setFileUrl(new UrlModel("p501", Collections.singletonList("https://cdn.example/pose501.zip")));
        pose.setIconUrl(new UrlModel("i501", Collections.singletonList("https://cdn.example/pose501.png")));
        EffectPlatformStore.forHost(EffectManagerHolder.EFFECT_HOST).publish("pose", "duo", "Duo", pose, null);

        // The first panel fetches the channel and stores it in SQLite; the next one lists it from there.
        new PostureViewModel().fetchPanelInfo(true);
        IPostureProvider cached = null;
        for (int i = 0; i < 250 && (cached == null || cached.getPosturesOfGroup(1L) == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            cached = PostureDataSource.getInstance().loadPosture();
        }
        assertEquals("lean", cached.getPosturesOfGroup(1L).get(0).getName());

        PostureViewModel viewModel = new PostureViewModel();
        final IPostureProvider[] shown = new IPostureProvider[1];
        viewModel.observeKey("key_update_panel_info", new Observer<Object>() {
            @Override
            public void onChanged(Object value) {
                shown[0] = (IPostureProvider) ((KeyValue) value).getValue();
            }
        }, true);
        viewModel.fetchPanelInfo(true);
        for (int i = 0; i < 250 && shown[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertNotNull(shown[0]);
        assertEquals("Duo", shown[0].getGroups().get(0).getDisplayName());
        assertEquals("https://cdn.example/pose501.zip", shown[0].getPosturesOfGroup(1L).get(0).getResourceUrl());
    }
}
