package com.eltator.vanilla.activity.video.menu.layer.transition;

import com.eltator.vanilla.activity.video.menu.layer.property.ILocalModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the transition menu: a titled category and the transitions it holds. Selection is a
 * flag on the model (TransitionAdapter.selectCategory).
 */
public class TransitionCategory implements ILocalModel<TransitionMenuItem> {
    /**
     * Placeholder row shown while the menu loads; matched by identity. It holds five references to
     * TransitionMenuItem.LOADING_ITEM, which the inner adapter draws as empty cells.
     */
    public static final TransitionCategory LOADING = new TransitionCategory();

    static {
        List<TransitionMenuItem> items = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            items.add(TransitionMenuItem.LOADING_ITEM);
        }
        LOADING.setItems(items);
    }

    private String id;
    private String title;
    private List<TransitionMenuItem> items;
    private boolean isSelected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public List<TransitionMenuItem> getItems() {
        return items;
    }

    public void setItems(List<TransitionMenuItem> items) {
        this.items = items;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
