// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

import android.graphics.BitmapFactory;
import android.graphics.PointF;

import java.util.List;

/**
 * A sticker from an installed package (or a custom image): its transform is kept as set, and
 * written as keyframes ("Sticker TransX", "Sticker Scale", "Sticker RotZ", ...) while a current
 * keyframe time is set.
 */
public class NvsAnimatedSticker extends NvsFx {
    private final String packageId;
    private final String customImagePath;
    private float scale = 1;
    private float rotationZ;
    private boolean horizontalFlip;
    private final PointF translation = new PointF();

    NvsAnimatedSticker(long inPoint, long duration, String packageId, String customImagePath) {
        this.inPoint = inPoint;
        this.outPoint = inPoint + duration;
        this.packageId = packageId;
        this.customImagePath = customImagePath;
    }

    public String getAnimatedStickerPackageId() {
        return packageId;
    }

    public void setScale(float scale) {
        this.scale = scale;
        put("Sticker Scale", (double) scale);
    }

    public float getScale() {
        return scale;
    }

    public void setRotationZ(float rotationZ) {
        this.rotationZ = rotationZ;
        put("Sticker RotZ", (double) rotationZ);
    }

    public float getRotationZ() {
        return rotationZ;
    }

    public void setTranslation(PointF translation) {
        this.translation.set(translation);
        put("Sticker TransX", (double) translation.x);
        put("Sticker TransY", (double) translation.y);
    }

    public PointF getTranslation() {
        return new PointF(translation.x, translation.y);
    }

    public void setHorizontalFlip(boolean flip) {
        horizontalFlip = flip;
    }

    /**
     * The corners of the drawn sticker (top left, bottom left, bottom right, top right): a custom
     * image's own size (a package sticker has none here, the stand-in reads no package art), scaled,
     * rotated and moved as set.
     */
    public List<PointF> getBoundingRectangleVertices() {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        if (customImagePath != null && !customImagePath.isEmpty()) {
            BitmapFactory.decodeFile(customImagePath, bounds);
        }
        float halfW = Math.max(bounds.outWidth, 0) * scale / 2;
        float halfH = Math.max(bounds.outHeight, 0) * scale / 2;
        return boxVertices(halfW, halfH, rotationZ, translation);
    }
}
