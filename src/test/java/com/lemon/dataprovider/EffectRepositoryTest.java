package com.lemon.dataprovider;

import static org.junit.Assert.assertEquals;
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
        assertNotNull(publishAndRequest(901, List.of("https://effect.photo-app.example/icon/901")));
    }

    @Test
    public void anEffectWithoutAnIconStillBringsItsPanelIn() throws Exception {
        assertNotNull(publishAndRequest(902, List.of()));
    }

    @Test
    public void aBeautyPanelWithoutSlimKeepsItsLongLegEffect() throws Exception {
        Effect effect = new Effect();
        effect.setEffectId("e903");
        effect.setResourceId("903");
        effect.setName("long leg");
        effect.setExtra("{\"detail_type\":14}");
        effect.setIconUrl(new UrlModel("icon", List.of()));
        effect.setFileUrl(new UrlModel("md5", List.of("https://effect.photo-app.example/file/903")));
        EffectPlatformStore.forHost(EffectManagerHolder.EFFECT_HOST).publish("beauty", "height", "Height", effect, null);

        RepositoryClock.letTheRepositoryAskAgain();
        EffectRepository.getInstance().request();
        for (int i = 0; i < 400 && !RepositoryClock.hasAnswered(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(903, BeautyEffectStore.getInstance().getMakeupEffect().getResourceId());
    }

    /** Publishes one filter with the given icon urls, asks the repository again and waits for the filter. */
    private static Object publishAndRequest(int id, List<String> iconUrls) throws Exception {
        Effect effect = new Effect();
        effect.setEffectId("e" + id);
        effect.setResourceId(String.valueOf(id));
        effect.setName("filter " + id);
        effect.setExtra("{}");
        effect.setIconUrl(new UrlModel("icon", iconUrls));
        effect.setFileUrl(new UrlModel("md5", List.of("https://effect.photo-app.example/file/" + id)));
        EffectPlatformStore.forHost(EffectManagerHolder.EFFECT_HOST).publish("filter2", "natural", "Natural", effect, null);

        RepositoryClock.letTheRepositoryAskAgain();
        EffectRepository.getInstance().request();
        for (int i = 0; i < 400 && EffectRepository.getInstance().getFilterProvider().getEffect(id) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return EffectRepository.getInstance().getFilterProvider().getEffect(id);
    }
}
