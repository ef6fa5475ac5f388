/*
 * A sticker category holding an id, a name, its PasterMenuItem list and a selection flag. It also
 * provides a shared LOADING placeholder whose list is filled once, in a static block, with five
 * LOADING_ITEM entries.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker;

import com.eltator.vanilla.activity.video.menu.layer.property.ILocalModel;

import java.util.ArrayList;
import java.util.List;

public class PasterCategory implements ILocalModel<PasterMenuItem> {
    public static final PasterCategory LOADING = new PasterCategory();
    private String id;
    private List<PasterMenuItem> items;
    private String name;
    private boolean selected;

    static {
        // All five entries are the same PasterMenuItem instance.
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < 5; i++) {
            arrayList.add(PasterMenuItem.LOADING_ITEM);
        }
        LOADING.setItems(arrayList);
    }

    public PasterCategory() {
    }

    /**
     * id stays null and selected stays false until their setters run.
     */
    public PasterCategory(String name, List<PasterMenuItem> items) {
        this.name = name;
        this.items = items;
    }

    public String getId() {
        return this.id;
    }

    @Override
    public List<PasterMenuItem> getItems() {
        // Returns the stored list itself, not a copy, so changes made through it reach this
        // category.
        return this.items;
    }

    public String getName() {
        return this.name;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItems(List<PasterMenuItem> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
