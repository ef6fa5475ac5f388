/*
 * Carries share details. Description, thumbnail and title are fixed at construction, while url and
 * the withShareType flag can be replaced through setters. @Keep stops code shrinking from removing
 * or renaming the class.
 */
package com.eltator.vanilla.activity.course.data;

import androidx.annotation.Keep;

@Keep
public final class CourseShareData {

    private final String description;
    private final String thumbImage;
    private final String title;
    /**
     * Not final, unlike the three fields above, so setUrl can replace it after construction.
     */
    private String url;
    /**
     * A boxed Boolean, so besides true or false it can also be null.
     */
    private Boolean withShareType;

    public CourseShareData(String description, String thumbImage, String title, String url, Boolean withShareType) {
        this.description = description;
        this.thumbImage = thumbImage;
        this.title = title;
        this.url = url;
        this.withShareType = withShareType;
    }

    public final String getDescription() {
        return description;
    }

    public final String getThumbImage() {
        return thumbImage;
    }

    public final String getTitle() {
        return title;
    }

    public final String getUrl() {
        return url;
    }

    public final Boolean getWithShareType() {
        return withShareType;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setWithShareType(Boolean withShareType) {
        this.withShareType = withShareType;
    }
}
