/*
 * Serializable, mutable description of one shape overlay: its type, centre, scale, rotation,
 * feather, extra x/y scales, radius and a reverse flag. createCenterOverlay blends two overlays
 * for in-between positions, clone makes an independent copy, and getOverlayRect turns the centre
 * and scale into a bounding rectangle whose sizing rule depends on the type.
 */
package com.eltator.library.video.bean.overlay;

import android.graphics.PointF;
import android.graphics.RectF;

import com.eltator.library.video.bean.clip.Video;

import java.io.Serializable;
import java.util.Arrays;

public class Overlay implements Serializable {

    public enum TYPE {
        LINE,
        FLIP,
        RECT,
        OVAL,
        HEART,
        STAR,
        PRETTIFY_BODY_SELECT_LEG
    }
    private TYPE type;
    /**
     * Stored as a two-element array [x, y]; getters and setters convert to and from PointF.
     */
    private float[] centerPoint = new float[]{0F, 0F};
    private float scale = 0.5F;
    private float rotation;
    private float feather;
    private float exScaleX;
    private float exScaleY;
    private float radius;
    private boolean reverse;

    public Overlay() {
    }

    /**
     * Arrays.copyOf gives the new overlay its own centre array, so later changes to one overlay's
     * centre do not show in the other.
     */
    private Overlay(TYPE type, float[] point,
                    float scaleSize, float angle, float feather, float exScaleX, float exScaleY, float radius, boolean reverse) {
        this.type = type;
        this.centerPoint = Arrays.copyOf(point, 2);
        this.scale = scaleSize;
        this.rotation = angle;
        this.feather = feather;
        this.exScaleX = exScaleX;
        this.exScaleY = exScaleY;
        this.radius = radius;
        this.reverse = reverse;
    }

    // 按 offset 在两个特效之间做线性插值
    public static Overlay createCenterOverlay(Overlay overlay, Overlay nextOverlay, float offset) {
        // Example: offset 0.25 with scales 0.2 and 0.6 gives 0.2 + (0.6 - 0.2) * 0.25 = 0.3;
        // offset 0 returns the first overlay's values and 1 the second's.
        Overlay centerOverlay = new Overlay();
        // Type and reverse are not blended; they are taken from the first overlay.
        centerOverlay.type = overlay.type;
        centerOverlay.centerPoint = new float[]{
                (nextOverlay.centerPoint[0] - overlay.centerPoint[0]) * offset + overlay.centerPoint[0],
                (nextOverlay.centerPoint[1] - overlay.centerPoint[1]) * offset + overlay.centerPoint[1]
        };
        centerOverlay.scale = (nextOverlay.scale - overlay.scale) * offset + overlay.scale;
        centerOverlay.rotation = (nextOverlay.rotation - overlay.rotation) * offset + overlay.rotation;
        centerOverlay.feather = (nextOverlay.feather - overlay.feather) * offset + overlay.feather;
        centerOverlay.radius = (nextOverlay.radius - overlay.radius) * offset + overlay.radius;
        centerOverlay.exScaleX = (nextOverlay.exScaleX - overlay.exScaleX) * offset + overlay.exScaleX;
        centerOverlay.exScaleY = (nextOverlay.exScaleY - overlay.exScaleY) * offset + overlay.exScaleY;
        centerOverlay.reverse = overlay.reverse;
        return centerOverlay;
    }

    @Override
    public Overlay clone() {
        return new Overlay(this.type, this.centerPoint, this.scale, this.rotation, this.feather, this.exScaleX, this.exScaleY, this.radius, this.reverse);
    }

    public PointF getCenterPoint() {
        // Builds a new PointF on each call, so changing the returned point does not move the
        // overlay.
        return new PointF(centerPoint[0], centerPoint[1]);
    }

    public float getExScaleX() {
        return exScaleX;
    }

    public float getExScaleY() {
        return exScaleY;
    }

    public float getFeather() {
        return feather;
    }

    /**
     * For LINE and FLIP the rectangle spans twice the video diagonal divided by the video width on
     * each side of x = 0, so it stays wider than the frame at any rotation; other types size
     * themselves from the clip's aspect ratio.
     */
    public RectF getOverlayRect(int videoWidth, int videoHeight, Video video) {
        RectF rectF = new RectF();
        float clipWidth = video.getWidth();
        float clipHeight = video.getHeight();
        PointF centerPoint = getCenterPoint();
        if (type == TYPE.LINE) {
            // Example: a 1920x1080 video has a diagonal of about 2202.9, doubled to 4405.8, giving
            // left -2.295, right 2.295 and bottom 4.08, with top at the centre's y.
            float rectLength = (float) (Math.sqrt(videoHeight * videoHeight + videoWidth * videoWidth) * 2.0);
            rectF.left = -(rectLength / videoWidth);
            rectF.top = centerPoint.y;
            rectF.bottom = rectLength / videoHeight;
            rectF.right = (rectLength / videoWidth);
        } else if (type == TYPE.FLIP) {
            float s = scale;
            // FLIP uses the same width as LINE but its height is set by the scale, extending s
            // above and below the centre.
            float width = (float) (Math.sqrt(videoHeight * videoHeight + videoWidth * videoWidth) * 2.0) / videoWidth;
            rectF.left = -width;
            rectF.top = centerPoint.y + s;
            rectF.bottom = centerPoint.y - s;
            rectF.right = width;
        } else {
            float s = scale;
            // z is the half-width: scale adjusted by the clip's height-to-width ratio; for a
            // 1080x1920 clip with scale 0.5, z = 1920 * 0.5 / 1080 ≈ 0.889.
            float z = clipHeight * s / clipWidth;
            rectF.left = centerPoint.x - z;
            // top holds the larger y value (centre y plus scale) and bottom the smaller one.
            rectF.top = centerPoint.y + s;
            rectF.bottom = centerPoint.y - s;
            rectF.right = centerPoint.x + z;
        }
        return rectF;
    }

    public float getRadius() {
        return radius;
    }

    public float getRotation() {
        return rotation;
    }

    public float getScale() {
        return scale;
    }

    public TYPE getType() {
        return type;
    }

    public boolean isReverse() {
        return reverse;
    }

    public void setCenterPoint(PointF centerPoint) {
        // Copies x and y into a new array, so the caller's PointF is not kept.
        this.centerPoint = new float[]{centerPoint.x, centerPoint.y};
    }

    public void setExScaleX(float exScaleX) {
        this.exScaleX = exScaleX;
    }

    public void setExScaleY(float exScaleY) {
        this.exScaleY = exScaleY;
    }

    public void setFeather(float feather) {
        this.feather = feather;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    /**
     * Copies only the type and reverse flag; geometry is left as it is. A null overlay clears the
     * type but leaves reverse untouched.
     */
    public void syncInfo(Overlay overlay) {
        if (overlay == null) {
            type = null;
        } else {
            type = overlay.type;
            reverse = overlay.reverse;
        }
    }
}
