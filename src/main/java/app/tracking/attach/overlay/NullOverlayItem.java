/*
 * Overlay entry for the no-selection case. Callers must handle a null center point and a null
 * thumbnail, and they get a fixed label and a color parsed on every call.
 */
package app.tracking.attach.overlay;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import app.core.VideoUtils;

public final class NullOverlayItem implements OverlayItem {

    @Override
    public PointF getCenterPoint() {
        return null;
    }

    @Override
    public String getLabel() {
        // R.string.none
        return VideoUtils.getString(2131821204);
    }

    @Override
    public Bitmap getThumbnail() {
        return null;
    }

    @Override
    public int getColor() {
        return Color.parseColor("#14000000");
    }
}
