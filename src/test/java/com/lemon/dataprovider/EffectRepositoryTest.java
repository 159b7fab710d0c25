/*
 * Robolectric tests that publish effects to the EffectPlatformStore for
 * EffectManagerHolder.EFFECT_HOST, let the shared EffectRepository ask again through
 * RepositoryClock, call request, and poll for the result. That result is a filter in the filter
 * provider, an effect in BeautyEffectStore, or a param read from an effect's pack. Polling idles
 * the main looper between 50 ms sleeps, so callbacks posted there run.
 */
package com.lemon.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lemon.dataprovider.effect.RequestManager;
import com.lemon.faceu.common.http.ServerHosts;
import com.lemon.faceu.plugin.effect.manager.EffectManagerHolder;
import com.ss.android.ugc.effectmanager.EffectPlatformStore;
import com.ss.android.ugc.effectmanager.common.model.UrlModel;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EffectRepositoryTest {

    @Test
    public void requestBringsPlatformFiltersIntoTheRepository() throws Exception {
        // Both filter tests only require the published id to appear; this effect has an icon url
        // and the next has an empty url list.
        assertNotNull(publishAndRequest(901, List.of("https://effect.photo-app.example/icon/901"), null));
    }

    @Test
    public void anEffectWithoutAnIconStillBringsItsPanelIn() throws Exception {
        assertNotNull(publishAndRequest(902, List.of(), null));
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
        // A "beauty" panel holding only this effect, whose extra gives detail_type 14, must still
        // deliver it to the store's makeup slot.
        EffectPlatformStore.forHost(EffectManagerHolder.EFFECT_HOST).publish("beauty", "height", "Height", effect, null);

        RepositoryClock.letTheRepositoryAskAgain();
        EffectRepository.getInstance().request();
        // Waits up to 400 × 50 ms = 20 s for the network requester to record an answer, since no
        // filter id is there to wait on.
        for (int i = 0; i < 400 && !RepositoryClock.hasAnswered(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(903, BeautyEffectStore.getInstance().getMakeupEffect().getResourceId());
    }

    @Test
    public void anUpdatedEffectTakesTheParamFileOfItsPack() throws Exception {
        File pack = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pack904");
        pack.mkdirs();
        Files.write(new File(pack, "param.txt").toPath(), "{\"businessSticker\":1}".getBytes(StandardCharsets.UTF_8));
        // Only this test starts the platform store; the finally block clears ServerHosts.PROPERTY
        // so later tests in the process don't keep its value.
        EffectPlatformStore.forHost(EffectManagerHolder.EFFECT_HOST).start();
        try {
            IEffectInfo info = (IEffectInfo) publishAndRequest(904, List.of(), pack);

            // Asks the update manager for effect 904's resource, then polls up to 200 × 50 ms = 10
            // s for the param read from the pack's param.txt, whose businessSticker is 1.
            RequestManager.getUpdateManager().requestResource(904, "https://effect.photo-app.example/file/e904", "");
            for (int i = 0; i < 200 && (info.getParam() == null || !info.getParam().isBusinessSticker()); i++) {
                Thread.sleep(50);
            }
            assertTrue(info.getParam().isBusinessSticker());
        } finally {
            System.clearProperty(ServerHosts.PROPERTY);
        }
    }

    /**
     * Publishes one filter with the given icon urls and files (pack, may be null), asks the
     * repository again and waits for the filter.
     */
    private static Object publishAndRequest(int id, List<String> iconUrls, File pack) throws Exception {
        Effect effect = new Effect();
        effect.setEffectId("e" + id);
        effect.setResourceId(String.valueOf(id));
        effect.setName("filter " + id);
        effect.setExtra("{}");
        effect.setIconUrl(new UrlModel("icon", iconUrls));
        effect.setFileUrl(new UrlModel("md5", List.of("https://effect.photo-app.example/file/" + id)));
        // Published under the "filter2" panel; pack may be null, as in the first two tests.
        EffectPlatformStore.forHost(EffectManagerHolder.EFFECT_HOST).publish("filter2", "natural", "Natural", effect, pack);

        RepositoryClock.letTheRepositoryAskAgain();
        EffectRepository.getInstance().request();
        // Gives up after 400 polls of 50 ms. The final getEffect may then still return null, which
        // the callers assert against.
        for (int i = 0; i < 400 && EffectRepository.getInstance().getFilterProvider().getEffect(id) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return EffectRepository.getInstance().getFilterProvider().getEffect(id);
    }
}
