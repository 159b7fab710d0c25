/*
 * Declares one method that returns a list of media items.
 */
package com.garreza.beautyplus.gallery.ui;

import com.garreza.beautyplus.gallery.cache.MediaData;

import java.util.List;

/**
 * 提供媒体条目列表
 */
public interface ItemListSource {
    List<MediaData.MediaItem> getItems();
}
