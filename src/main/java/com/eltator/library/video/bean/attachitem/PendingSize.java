/*
 * Serializable width and height pair that defaults to zero by zero. cloneItem returns a separate
 * copy, which CaptionAttachItem uses when it copies its pending size.
 */
package com.eltator.library.video.bean.attachitem;

public final class PendingSize implements java.io.Serializable {
    private float height;
    private float width;

    public PendingSize() {
        this(0.0f, 0.0f);
    }

    public PendingSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A new object, so later changes to the copy do not reach the original.
     */
    public final PendingSize cloneItem() {
        return new PendingSize(this.width, this.height);
    }

    public final float getHeight() {
        return this.height;
    }

    public final float getWidth() {
        return this.width;
    }

    public final void setHeight(float height) {
        this.height = height;
    }

    public final void setWidth(float width) {
        this.width = width;
    }
}
