/*
 * Mutable holder for an anchor point, a rotation and a scale, all set by the constructor.
 */
package app.video.timeline.build;

import android.graphics.PointF;

public class PointTransform {
    public PointF anchor;
    public float rotation;
    public float scale;

    public PointTransform(PointF anchor, float rotation, float scale) {
        this.anchor = anchor;
        this.rotation = rotation;
        this.scale = scale;
    }
}
