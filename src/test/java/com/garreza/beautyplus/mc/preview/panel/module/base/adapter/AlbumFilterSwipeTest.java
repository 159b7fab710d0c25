/*
 * Checks that PureFilterAdapter, with one header row ahead of its filters, moves the selection on
 * showNext from the selected filter and wraps back to the first filter without landing on the
 * header. Position 0 holds the header item, and filters 11, 12 and 13 sit at positions 1 to 3.
 */
package com.garreza.beautyplus.mc.preview.panel.module.base.adapter;

import static org.junit.Assert.assertEquals;

import com.garreza.beautyplus.mc.preview.panel.module.FilterViewModel;
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelEffectItem;
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelItem;
import com.garreza.beautyplus.mc.preview.panel.module.pure.PureFilterAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The album editor's filter list starts with one header that is no filter: a swipe steps over the
 * filters only, from the selected one.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumFilterSwipeTest {

    @Test
    public void swipeStepsFromTheSelectedFilterPastTheHeader() {
        PureFilterAdapter adapter = new PureFilterAdapter(new FilterViewModel(), true, 0);
        adapter.setHeaderCount(1);
        adapter.onAttach();
        adapter.setData(new ArrayList<PanelItem>(Arrays.asList(item(0), item(11), item(12), item(13))));

        // Selecting id 12 puts the selection at position 2, so the first step is expected to reach
        // position 3.
        adapter.selectEffect(12L, false);
        adapter.showNext();
        // The selected position is read only after the main looper has run what the step queued.
        ShadowLooper.idleMainLooper();
        assertEquals(Integer.valueOf(3), adapter.selectedPositions.peek());

        // From position 3, the last filter, the next step comes back to position 1, not 0: the
        // header is skipped.
        adapter.showNext();
        ShadowLooper.idleMainLooper();
        assertEquals(Integer.valueOf(1), adapter.selectedPositions.peek());
    }

    /**
     * Each item's id is the given number and its name is "f" followed by that number; the other
     * arguments are the same for every item.
     */
    private static PanelItem item(long id) {
        return new PanelEffectItem("f" + id, id, 5, false, null, 0);
    }
}
