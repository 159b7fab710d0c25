/*
 * Finds TextureView instances in a view hierarchy. getActivityTextureViews looks up an activity by
 * id through GridConfigProvider and starts from its window's decor view. collectTextureViews does
 * the walk itself with an explicit stack instead of recursion, and logs every child it visits at
 * error level.
 */
package com.bytedance.platform.godzilla.debug;

import android.app.Activity;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.platform.godzilla.util.GridConfigProvider;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class TextureViewFinder {

    public final static String currentDirName = ".";
    public final static String parentDirName = "..";
    private static final String TAG = "PthreadUtil";

    /**
     * Collects the TextureViews under the decor view of the activity with the given id.
     */
    public static List<TextureView> getActivityTextureViews(int activityID) {
        Activity activity = GridConfigProvider.getActivity(activityID);
        if (activity != null) {
            View decorView = activity.getWindow().getDecorView();
            return collectTextureViews(decorView);
        }
        // Returns null, not an empty list, when no activity exists for the id.
        return null;
    }

    /**
     * The ArrayDeque works as a stack: addLast with getLast and pollLast gives depth-first order.
     * Children are pushed from the last index down, so index 0 is popped first. A TextureView
     * child is added when it is first seen and is never pushed, so nothing below it is searched.
     * For a group with children [A (a ViewGroup), T (a TextureView)], T enters the list before any
     * TextureView inside A. The root is added only when it is itself a TextureView.
     */
    public static List<TextureView> collectTextureViews(View rootView) {
        ArrayDeque queue = new ArrayDeque();
        queue.addLast(rootView);
        ArrayList textureViewList = new ArrayList();

        while (!queue.isEmpty()) {
            View view = (View) queue.getLast();
            queue.pollLast();
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int index = group.getChildCount() - 1; index >= 0; --index) {
                    View childView = group.getChildAt(index);
                    Log.e(TAG, "depthTravelView view:" + childView);
                    if (childView instanceof TextureView) {
                        textureViewList.add(childView);
                    } else {
                        queue.addLast(childView);
                    }
                }
            } else if (view instanceof TextureView) {
                textureViewList.add(view);
            }
        }

        return textureViewList;
    }
}
