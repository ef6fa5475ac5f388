/*
 * Holds one page of background choices: its title, whether the page is selected, and the items
 * shown on it. LOADING is a shared placeholder page. The static block fills it once: the album
 * entry comes first, then five loading cells, so a page can be drawn before the real categories
 * arrive.
 */
package com.eltator.vanilla.activity.video.menu.layer.background;

import com.eltator.vanilla.activity.video.menu.layer.property.ILocalModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BackgroundCategory implements ILocalModel<BackgroundMenuItem>, Serializable {
    public static final BackgroundCategory LOADING = new BackgroundCategory();

    static {
        List<BackgroundMenuItem> items = new ArrayList<>();
        items.add(BackgroundInnerAdapter.ALBUM_ITEM);
        // The five loading entries are the same LOADING_ITEM instance, which the adapter
        // recognizes by identity.
        for (int i = 0; i < 5; i++) {
            items.add(BackgroundMenuItem.LOADING_ITEM);
        }
        LOADING.setItems(items);
    }

    private List<BackgroundMenuItem> items;
    private String title;
    private boolean selected;

    @Override
    public List<BackgroundMenuItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setItems(List<BackgroundMenuItem> items) {
        this.items = items;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
