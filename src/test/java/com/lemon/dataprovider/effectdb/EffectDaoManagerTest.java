/*
 * Saves one RemoteEffectInfo with id 905 through the EffectDaoManager singleton and loads it back.
 * Its support-action and touchable flags, set after construction, must come back as hasAction and
 * isTouchable.
 */
package com.lemon.dataprovider.effectdb;

import static org.junit.Assert.assertTrue;

import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.effect.RemoteEffectInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectDaoManagerTest {

    @Test
    public void aStoredEffectKeepsItsActionAndTouchFlags() {
        RemoteEffectInfo info = new RemoteEffectInfo(905, "e905", 15, "touch", "Touch", null, null, null, null,
                1, false, "pack905", "style", 0, null, 0, false, null, null, null, null, 0);
        info.setSupportAction(true);
        info.setTouchable(true);
        EffectDaoManager.getInstance().saveEffect(info);

        IEffectInfo loaded = EffectDaoManager.getInstance().getEffect(905, "");
        assertTrue(loaded.hasAction());
        assertTrue(loaded.isTouchable());
    }
}
