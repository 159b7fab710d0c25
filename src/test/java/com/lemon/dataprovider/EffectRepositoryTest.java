package com.lemon.dataprovider;

import static org.junit.Assert.assertNotNull;

import com.lemon.faceu.plugin.effect.manager.EffectManagerHolder;
import com.ss.android.ugc.effectmanager.EffectPlatformStore;
import com.ss.android.ugc.effectmanager.common.model.UrlModel;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EffectRepositoryTest {

    @Test
    public void requestBringsPlatformFiltersIntoTheRepository() throws Exception {
        Effect effect = new Effect();
        effect.setEffectId("e901");
        effect.setResourceId("901");
        effect.setName("soft");
        effect.setExtra("{}");
        effect.setIconUrl(new UrlModel("icon", List.of("https://effect.photo-app.example/icon/901")));
        effect.setFileUrl(new UrlModel("md5", List.of("https://effect.photo-app.example/file/901")));
        EffectPlatformStore.forHost(EffectManagerHolder.EFFECT_HOST).publish("filter2", "natural", "Natural", effect, null);

        RepositoryClock.letTheRepositoryAskAgain();
        EffectRepository.getInstance().request();
        for (int i = 0; i < 400 && EffectRepository.getInstance().getMakeupProvider().getEffect(901) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertNotNull(EffectRepository.getInstance().getMakeupProvider().getEffect(901));
    }

    @Test
    public void anEffectWithoutAnIconStillBringsItsPanelIn() throws Exception {
        Effect effect = new Effect();
        effect.setEffectId("e902");
        effect.setResourceId("902");
        effect.setName("plain");
        effect.setExtra("{}");
        effect.setIconUrl(new UrlModel("icon", List.of()));
        effect.setFileUrl(new UrlModel("md5", List.of("https://effect.photo-app.example/file/902")));
        EffectPlatformStore.forHost(EffectManagerHolder.EFFECT_HOST).publish("filter2", "natural", "Natural", effect, null);

        RepositoryClock.letTheRepositoryAskAgain();
        EffectRepository.getInstance().request();
        for (int i = 0; i < 400 && EffectRepository.getInstance().getMakeupProvider().getEffect(902) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertNotNull(EffectRepository.getInstance().getMakeupProvider().getEffect(902));
    }
}
