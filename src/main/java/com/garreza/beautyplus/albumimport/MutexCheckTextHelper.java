/*
 * Registered views route their check events through selectTab, which deselects the others and
 * selects and centres the match, and then the id goes on to the listener given at construction.
 * init does the same for a starting id, so views must be added before init or there is nothing to
 * select.
 */
package com.garreza.beautyplus.albumimport;

import android.util.SparseArray;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.garreza.beautyplus.view.TextCheckView;
import com.lemon.faceu.sdk.utils.FuLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组textCheckView 实现互斥单选，选中项滚动到中间
 */
public class MutexCheckTextHelper {

    private static final String TAG = "MutexCheckTextHelper";

    private List<TextCheckView> checkViews;

    private SparseArray<TextCheckView> viewsById;

    private HorizontalScrollView scrollView;

    private TextCheckView.CheckListener listener;

    public MutexCheckTextHelper(TextCheckView.CheckListener listener, HorizontalScrollView container) {
        checkViews = new ArrayList<>();
        viewsById = new SparseArray<>();
        this.scrollView = container;
        this.listener = listener;
    }

    public void addCheckView(TextCheckView t) {
        // selectTab matches views by id, so a view without an id is logged and not registered.
        if (t.getId() == View.NO_ID) {
            FuLog.e(TAG, " textCheckView need set id");
            return;
        }
        checkViews.add(t);
        viewsById.put(t.getId(), t);
        t.setOnCheckListener(new TextCheckView.CheckListener() {
            @Override
            public void onCheck(int id) {
                selectTab(id);
                listener.onCheck(id);
            }
        });
    }

    public void init(int id) {
        selectTab(id);
        listener.onCheck(id);
    }

    private void selectTab(int id) {
        for (TextCheckView checkView : checkViews) {
            if (checkView.getId() != id) {
                checkView.setSelected(false);
                continue;
            }
            // Puts the view's centre at the viewport centre: with left 300, width 100 and a
            // 400-wide scroll view, the target is 300 + 50 - 200 = 150.
            scrollView.smoothScrollTo(checkView.getLeft() + checkView.getWidth() / 2 - scrollView.getWidth() / 2, 0);
            checkView.setSelected(true);
        }
    }

}
