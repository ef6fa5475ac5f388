/*
 * Serializable music category with a String id, name and cover, each set and read through plain
 * accessors. Here the id is a String, unlike the Long category id in the filter menu model.
 */
package com.eltator.vanilla.net.model.music;

import java.io.Serializable;

public class MusicCategoryRaw implements Serializable {

    private String categoryId;
    private String categoryName;
    private String categoryCover;

    public String getCategoryCover() {
        return categoryCover;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryCover(String categoryCover) {
        this.categoryCover = categoryCover;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
