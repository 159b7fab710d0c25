/*
 * Callback for child rows added or removed after a group header.
 */
package com.garreza.beautyplus.view.fold.listener;

public interface GroupChangeListener {
    void onChildrenInserted(int start, int count);

    void onChildrenRemoved(int start, int count);
}
