/*
 * Draws a rounded-rectangle progress bar that fills from left to right. The constructor loads
 * colors and the corner radius from resources through VideoUtils.appContext, so that context must
 * already be set. Callers set progress: a negative value, including the initial -1, draws only the
 * plain fill; 0 draws only the track; 1 to 99 draw a partial fill over the track; 100 or more
 * cover the track fully. onBoundsChange supplies the width and height that draw uses.
 */
package app.upgrade.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.vanilla.R;

import app.core.VideoUtils;

public class RoundProgressDrawable extends Drawable {

    @NonNull
    public Paint fillPaint;
    @NonNull
    public Paint trackPaint;
    /**
     * Corner radius in pixels; it also sets the smallest partial fill, which always spans both
     * rounded ends, at 2 × radius wide.
     */
    public int radius;
    public int progress;
    public int width;
    public int height;

    public RoundProgressDrawable() {
        fillPaint = new Paint();
        fillPaint.setColor(VideoUtils.appContext.getResources().getColor(R.color.transparent_white_item_bg));
        fillPaint.setAntiAlias(true);
        trackPaint = new Paint();
        trackPaint.setColor(VideoUtils.appContext.getResources().getColor(R.color.color_06));
        trackPaint.setAntiAlias(true);
        radius = VideoUtils.appContext.getResources().getDimensionPixelSize(R.dimen.x44);
        progress = -1;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (progress < 0) {
            canvas.drawRoundRect(0f, 0f, width, height, radius, radius, fillPaint);
        } else {
            canvas.drawRoundRect(0f, 0f, width, height, radius, radius, trackPaint);
            if (progress >= 100) {
                canvas.drawRoundRect(0f, 0f, width, height, radius, radius, fillPaint);
            } else if (progress >= 1) {
                // Width left after both rounded ends are reserved; the fill grows across this span
                // only.
                float innerWidth = width - radius * 2;
                // Maps progress 1..99 onto 0..1, so 1 gives 0 and 99 gives 1. With width 300 and
                // radius 44, innerWidth is 212, and progress 50 gives 49/99 ≈ 0.495, so the fill
                // is 88 + 104.9 ≈ 192.9 px wide.
                float innerProgress = 1f / 99f * (progress - 1);
                canvas.drawRoundRect(0f, 0f, radius * 2 + innerWidth * innerProgress, height, radius, radius, fillPaint);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public void setColorFilter(int color, @NonNull PorterDuff.Mode mode) {
        super.setColorFilter(color, mode);
    }

    /**
     * Reported as TRANSLUCENT because the rounded corners leave pixels uncovered.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Only the size is kept: draw paints from the canvas origin and ignores the bounds' left
        // and top.
        if (bounds != null) {
            width = bounds.width();
            height = bounds.height();
        }
    }
}
