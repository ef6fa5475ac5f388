/*
 * Immutable pair of category id and name for a video effect menu entry, set once in the
 * constructor and exposed as an Availability.
 */
package com.eltator.vanilla.net.model.effect;

import app.video.layer.download.Availability;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
public final class VideoEffectMenuResponse implements Availability {
    private final String categoryId;

    private final String categoryName;

    public VideoEffectMenuResponse(final String categoryId,
                                   final String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public final String getCategoryId() {
        return this.categoryId;
    }

    public final String getCategoryName() {
        return this.categoryName;
    }

    /**
     * Every instance reports itself available, whatever its fields hold.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }
}
