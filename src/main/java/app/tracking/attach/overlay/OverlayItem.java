/*
 * Contract for one selectable overlay entry: position, label, thumbnail and color.
 */
package app.tracking.attach.overlay;

import android.graphics.Bitmap;
import android.graphics.PointF;

public interface OverlayItem {

    PointF getCenterPoint();

    String getLabel();

    Bitmap getThumbnail();

    int getColor();
}
