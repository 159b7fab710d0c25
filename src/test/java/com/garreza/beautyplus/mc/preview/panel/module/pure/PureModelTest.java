/*
 * Publishes three filters under two tabs to the effect platform store for the app's effect host,
 * loads them through PureModel into a PublishSubject and checks the last load result. Ids come
 * back as one flat list in tab order, and the model maps an id to its tab index, a tab index to
 * its first position, and a position to whether it starts a tab. The repository clock is reset
 * before each test.
 */
package com.garreza.beautyplus.mc.preview.panel.module.pure;

import static org.junit.Assert.assertEquals;

import com.garreza.beautyplus.mc.preview.panel.module.base.BasePanelModel;
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelItem;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.RepositoryClock;
import com.lemon.faceu.plugin.effect.manager.EffectManagerHolder;
import com.ss.android.ugc.effectmanager.EffectPlatformStore;
import com.ss.android.ugc.effectmanager.common.model.UrlModel;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.subjects.PublishSubject;

/**
 * The filter panel's model over the filters the effect server publishes: one flat list in tab
 * order, and positions and ids mapped back to their tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PureModelTest {

    @Test
    public void listsTheServersFiltersInTabOrder() throws Exception {
        // Tab "natural" gets 701 and 702, tab "film" gets 703; the expected tab order follows this
        // publish order.
        publish("natural", "Natural", 701, "soft");
        publish("natural", "Natural", 702, "milk");
        publish("film", "Film", 703, "kodak");

        PureModel model = new PureModel();
        List<BasePanelModel.LoadResult<PanelItem>> results = new ArrayList<>();
        // The subject may emit more than once, so every result is kept and only the last is
        // checked.
        PublishSubject<BasePanelModel.LoadResult<PanelItem>> subject = PublishSubject.create();
        subject.subscribe(results::add);
        // The 5 passed here is expected back as the result's effectType.
        model.loadEffects(subject, 5);
        // Polls up to 100 times, 50 ms apart, until 703 maps to a tab; on timeout the loop ends
        // silently and the asserts below fail.
        for (int i = 0; i < 100 && model.getCategoryIndexById(703) < 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        BasePanelModel.LoadResult<PanelItem> last = results.get(results.size() - 1);
        assertEquals(0, last.errorCode);
        assertEquals(5, last.effectType);
        List<Long> ids = new ArrayList<>();
        for (PanelItem item : last.items) {
            ids.add(item.getId());
        }
        // The numeric ids match the resource ids set in publish, not the "e"-prefixed effect ids.
        assertEquals(List.of(701L, 702L, 703L), ids);
        assertEquals(0, model.getCategoryIndexById(702));
        assertEquals(1, model.getCategoryIndexById(703));
        // Tab 1 starts at position 2 because 701 and 702 fill positions 0 and 1, so position 2 is
        // also a tab start.
        assertEquals(2, model.getEffectPositionForCategory(1));
        assertEquals(true, model.isCategoryHeader(2));
        assertEquals("kodak", model.findEffect(703).getDisplayName());
        model.onDetach();
    }

    @Before
    public void letTheRepositoryAskAgain() throws Exception {
        // RepositoryClock is static state shared by the process, so each test begins its load from
        // the same clock state.
        RepositoryClock.letTheRepositoryAskAgain();
    }

    /**
     * Each effect goes into panel "filter2" under the given tab key and tab name, with icon and
     * file URLs built from the id.
     */
    private static void publish(String tab, String tabName, long id, String name) {
        Effect effect = new Effect();
        effect.setEffectId("e" + id);
        effect.setResourceId(String.valueOf(id));
        effect.setName(name);
        effect.setExtra("{}");
        effect.setIconUrl(new UrlModel("icon", List.of("https://effect.photo-app.example/icon/" + id)));
        effect.setFileUrl(new UrlModel("md5", List.of("https://effect.photo-app.example/file/" + id)));
        EffectPlatformStore.forHost(EffectManagerHolder.EFFECT_HOST).publish("filter2", tab, tabName, effect, null);
    }
}
