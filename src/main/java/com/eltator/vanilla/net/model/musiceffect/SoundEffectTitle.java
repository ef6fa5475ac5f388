/*
 * A plain holder for one category tab's id and display name. The setters store any value without
 * checks, and each getter returns what was last set, which is null until then.
 */
package com.eltator.vanilla.net.model.musiceffect;

import java.io.Serializable;

/**
 * One sound-effect category tab of /sound/appCategory.
 */
public class SoundEffectTitle implements Serializable {
    private String categoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
