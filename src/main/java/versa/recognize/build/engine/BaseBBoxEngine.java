/*
 * Adds a normalized crop region to the engine's bitmap drawing. drawInto turns position into the
 * pixel rectangle cropRect on the source and stretches that part over the whole destination,
 * recording the box it used in resultBox. drawWithPosition then draws a bitmap back into that same
 * cropRect, so it relies on a prior drawInto. Unless keepPosition is set, drawWithPosition resets
 * position to the full frame afterwards.
 */
package versa.recognize.build.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

public abstract class BaseBBoxEngine extends BaseEngine {
    /**
     * Requested crop as fractions of the source size; a full box means no crop.
     */
    public final BoundaryBox position = new BoundaryBox();
    /**
     * Copy of the position used by the last drawInto, which survives the reset in
     * drawWithPosition.
     */
    public final BoundaryBox resultBox = new BoundaryBox();

    public final Rect cropRect = new Rect();
    public boolean keepPosition = false;

    public void setPosition(BoundaryBox boundaryBox) {
        setPosition(boundaryBox, false);
    }

    public void setPosition(BoundaryBox boundaryBox, boolean isKeep) {
        this.position.putValue(boundaryBox);
        this.keepPosition = isKeep;
    }

    @Override
    public void drawInto(Bitmap dst, Bitmap src) {
        if (src == null || dst == null) {
            throw new IllegalArgumentException("Illegal parameter");
        }

        int width = src.getWidth();
        int height = src.getHeight();
        if (!position.isFull()) {
            // Fractions are truncated to pixels; e.g. a 1000x800 source with x=0.25, y=0.1, w=0.5,
            // h=0.5 gives the rectangle (250, 80, 750, 480).
            int x = (int) (position.getNormalizedX() * width);
            int y = (int) (position.getNormalizedY() * height);
            int right = (int) (position.getNormalizedWidth() * width) + x;
            int bottom = (int) (position.getNormalizedHeight() * height) + y;

            cropRect.set(x, y, right, bottom);
        } else {
            cropRect.set(0, 0, width, height);
        }

        Canvas canvas = new Canvas(dst);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(src, cropRect, new RectF(0, 0, dst.getWidth(), dst.getHeight()), paint);
        resultBox.putValue(position);
    }

    public void drawWithPosition(Bitmap dst, Bitmap src) {
        if (src == null || dst == null) {
            throw new IllegalArgumentException();
        }
        paint.setAntiAlias(true);
        Canvas canvas = new Canvas(dst);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        final RectF target = new RectF(0, 0, dst.getWidth(), dst.getHeight());
        // The dst-sized rectangle is replaced by cropRect, so src lands only in the crop area set
        // by drawInto and the rest of dst stays cleared.
        target.set(cropRect);
        canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), target, paint);
        if (!keepPosition) {
            position.toFull();
        }
    }
}
