/*
 * Checks the change callbacks and null handling of two slots in the shared BeautyEffectStore.
 */
package com.lemon.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lemon.dataprovider.reqeuest.LocalStyleNoneEffectInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeautyEffectStoreTest {

    @Test
    public void slotsNotifyOnlyRealChangesAndOnlyMakeupAndStickerCanBeCleared() {
        BeautyEffectStore store = BeautyEffectStore.getInstance();
        List<Integer> codes = new ArrayList<>();
        store.addCallback((changeCode, uid) -> codes.add(changeCode));
        IEffectInfo effect = LocalStyleNoneEffectInfo.getInstance();

        // Setting the same effect and value twice gives one notification, code 3.
        // setSmoothEffectNow(null) neither notifies nor clears. The makeup slot notifies 14 on set
        // and 14 again on the null that clears it.
        store.setSmoothEffect(effect, 7);
        store.setSmoothEffect(effect, 7);
        store.setSmoothEffectNow(null);
        store.setMakeupEffect(effect, 7);
        store.setMakeupEffectNow(null);

        assertSame(effect, store.getSmoothEffect());
        assertNull(store.getMakeupEffect());
        assertEquals(List.of(3, 14, 14), codes);
    }
}
