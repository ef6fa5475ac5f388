/*
 * Stores one value per position of a logical strip of width entries in an ALPHA_8 bitmap, and
 * draws it stretched into a target rectangle. When width exceeds widthMax the strip is wrapped
 * into rows widthMax pixels wide, so index i sits at column i mod widthMax in row i / widthMax.
 * setColorAt, fillRange and loadPixels write in that layout, and drawStrip unwraps the rows back
 * into one horizontal band. The bitmap starts fully cleared.
 */
package app.seek.recognize.track;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.ColorInt;

import kotlin.internal.ProgressionUtilKt;
import app.util.StringHelpers;

import java.util.Arrays;

/**
 * 一像素高的 ALPHA_8 位图，宽度超过上限时折成多行
 */
public final class PixelStripBitmap {
    public final Bitmap bitmap;
    public final int width;
    /**
     * True when the strip is wrapped into several rows. Every method branches on it.
     */
    public final boolean tiled;

    /**
     * Scratch rectangles that drawStrip reuses for each row it draws.
     */
    public final RectF dstRect;
    public final Rect srcRect;

    public PixelStripBitmap(int width, int widthMax) {
        this.width = width;
        this.dstRect = new RectF();
        this.srcRect = new Rect();
        if (width > widthMax) {
            this.tiled = true;
            bitmap = Bitmap.createBitmap(widthMax, StringHelpers.divideOffsetInt(width, 1, widthMax, 1), Bitmap.Config.ALPHA_8);
        } else {
            this.tiled = false;
            bitmap = Bitmap.createBitmap(width, 1, Bitmap.Config.ALPHA_8);
        }

        (new Canvas(this.bitmap)).drawColor(0, PorterDuff.Mode.CLEAR);
    }

    public final void drawStrip( Canvas canvas, Rect rect, RectF targetRectF, Paint paint) {

        if (this.tiled) {
            // When rect is given, it selects the logical range [left, right); null means the whole
            // strip.
            int start = rect == null ? 0 : rect.left;
            int end = rect == null ? width : rect.right;

            int step = bitmap.getWidth();
            if (step <= 0) {
                throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
            }
            // Largest multiple of step not above width, which is the last row offset the loop
            // visits. For example, width 2500 with step 1000 gives 2000.
            final int lastOffset = ProgressionUtilKt.getProgressionLastElement(0, width, step);
            if (0 <= lastOffset) {
                int nextIndex = 0;
                int nextOffset = 0;

                // 每一行对应原始宽度中的一段
                while (true) {
                    int index = nextIndex;
                    ++nextIndex;
                    int offset = nextOffset;
                    nextOffset += bitmap.getWidth();
                    if (start <= bitmap.getWidth() + offset) {
                        int left1 = 0;
                        if (start > offset) {
                            left1 = start - offset;
                        }

                        // Stops once a row begins at or past end. With width 2000 and step 1000,
                        // the row at offset 2000 ends the loop here.
                        if (offset >= end) {
                            break;
                        }

                        int right = bitmap.getWidth() + offset;
                        if (right > end) {
                            right = end;
                        }

                        // Example: width 2500, widthMax 1000 and rect 1200 to 2300. Row 0 is
                        // skipped. Row 1 gives src (200,1,1000,2), drawn from 1200/2500 to
                        // 2000/2500 of the target. Row 2 gives src (0,2,300,3), drawn from
                        // 2000/2500 to 2300/2500.
                        this.srcRect.set(left1, index, right - offset, index + 1);
                        this.dstRect.set(targetRectF.left + targetRectF.width() * (float) (left1 + offset) / (float) width, targetRectF.top, targetRectF.left + targetRectF.width() * (float) right / (float) width, targetRectF.bottom);
                        canvas.drawBitmap(bitmap, this.srcRect, this.dstRect, paint);
                    }

                    if (offset == lastOffset) {
                        break;
                    }
                }
            }

        } else
            canvas.drawBitmap(bitmap, rect, targetRectF, paint);
    }


    /**
     * ALPHA_8 keeps only the alpha of color. Example: tiled with bitmap width 1000, index 2345
     * sets column 345 of row 2.
     */
    public final void setColorAt(int index, @ColorInt int color) {

        if (tiled) {
            int x = index % this.bitmap.getWidth();
            int y = (index - x) / this.bitmap.getWidth();
            this.bitmap.setPixel( x, y, color );
        } else {
            this.bitmap.setPixel(index, 0, color );
        }
    }

    public final void fillRange(int start, int end, @ColorInt int color) {

        if (start > end) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(color);
        // SRC replaces the existing alpha instead of blending with it, so a range can be lowered
        // as well as raised.
        paint.setXfermode( new PorterDuffXfermode(  PorterDuff.Mode.SRC ));
        Canvas canvas = new Canvas( this.bitmap );
        if (this.tiled) {
            // Example: bitmap width 1000, start 1500 and end 2300 give row 1 from x 500 to 1000
            // and row 2 from x 0 to 300. Any rows in between span the full width.
            int startX = start % bitmap.getWidth();
            int startY = (start - startX) / bitmap.getWidth();
            int endX = end % bitmap.getWidth();
            int endY = (end - endX) / bitmap.getWidth();
            if (startY <= endY) {
                int i = startY;


                float startX_f = startX;
                float endX_f = endX;
                do {
                    float iX = i;
                    canvas.drawLine(iX == startY ? startX_f : 0, iX, iX == endY ? endX_f : bitmap.getWidth(), iX + 1, paint);
                    if (i == endY) {
                        break;
                    }
                    ++i;
                }  while(true);
            }
        } else {
            canvas.drawLine(start, 0f, end, 1f, paint);
        }
    }


    public final void loadPixels( final int[] pixels) {

        // Pads the array with zeros up to whole rows of the bitmap width. For example, 2500 values
        // with width 1000 become 3000.
        int extra = pixels.length % this.bitmap.getWidth();
        int[] paddedPixels = extra == 0 ? pixels : Arrays.copyOf(pixels, pixels.length - extra + this.bitmap.getWidth());
        this.bitmap.setPixels(paddedPixels, 0, this.bitmap.getWidth(), 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
    }
}
