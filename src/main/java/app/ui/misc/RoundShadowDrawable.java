/*
 * Draws a filled rounded rectangle or circle with a soft drop shadow, sized from the bounds it is
 * given. Builder gathers colors, corner radius and shadow settings into a ShadowConfig and hands
 * them to the constructor, which prepares a shadow paint and a fill paint. setBounds shrinks the
 * drawing area by the shadow radius and offset so the shadow fits inside the bounds, and draw
 * paints the shadow shape first and the fill on top.
 */
package app.ui.misc;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundShadowDrawable extends Drawable {
    public static final int DEFAULT_SHAPE = 0;

    public int radius;
    public int shadowRadius;
    public int shadowDx;
    public int shadowDy;

    public int shape;

    /**
     * One entry gives a solid fill; two or more give a left-to-right gradient.
     */
    public int[] gradientColors;
    public Paint shadowPaint;
    public Paint fillPaint;

    public RectF bounds;

    public static class ShadowConfig {
        public int radius = 12;
        public int shadowColor = Color.parseColor("#4d000000");
        public int shadowRadius = 18;
        public int shadowDx = 0;
        public int shadowDy = 0;

        /**
         * The default fill is a single transparent color.
         */
        public int[] gradientColors = new int[1];
        {
            gradientColors[0] = 0x00000000;
        }
    }

    /**
     * Collects the drawable's settings; unset ones keep ShadowConfig's defaults. The shape is a
     * rounded rectangle (shape 1), whose corner radius setShapeRadius gives.
     */
    public static class Builder {
        private final ShadowConfig config = new ShadowConfig();
        private int shape = 1;

        public Builder setBgColor(int color) {
            config.gradientColors = new int[]{color};
            return this;
        }

        public Builder setShapeRadius(int radius) {
            config.radius = radius;
            return this;
        }

        public Builder setShadowColor(int color) {
            config.shadowColor = color;
            return this;
        }

        public Builder setShadowRadius(int radius) {
            config.shadowRadius = radius;
            return this;
        }

        public Builder setOffsetX(int dx) {
            config.shadowDx = dx;
            return this;
        }

        public Builder setOffsetY(int dy) {
            config.shadowDy = dy;
            return this;
        }

        public RoundShadowDrawable build() {
            return new RoundShadowDrawable(shape, config.gradientColors, config.radius, config.shadowColor,
                    config.shadowRadius, config.shadowDx, config.shadowDy);
        }
    }

    public RoundShadowDrawable(int shape,
                               int[] gradientColors,
                               int radius,
                               int shadowColor,
                               int shadowRadius,
                               int shadowDx,
                               int shadowDy) {
        this.shape = shape;
        this.gradientColors = gradientColors;

        this.radius = radius;
        this.shadowRadius = shadowRadius;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;

        shadowPaint = new Paint();
        shadowPaint.setColor(0x00000000);
        shadowPaint.setAntiAlias(true);

        // Blur, offset and color of the shadow layer are fixed here; changing the public shadow
        // fields later still moves the area in setBounds but not this layer.
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // setBounds must run before draw, since bounds is null until then. When gradientColors is
        // null the fill paint keeps its previous color or shader.
        if (gradientColors != null) {
            if (gradientColors.length == 1) {
                fillPaint.setColor(gradientColors[0]);
            } else {
                // Both ends share one y value, so the colors change only along x, from bounds.left
                // to bounds.right; a new gradient is built on each draw.
                LinearGradient linearGradient = new LinearGradient(bounds.left, bounds.height() / 2f, bounds.right, bounds.height() / 2f, gradientColors, null, Shader.TileMode.CLAMP);
                fillPaint.setShader(linearGradient);
            }
        }

        // shape 1 draws a rounded rectangle, any other shape a circle
        if (shape == 1) {
            canvas.drawRoundRect(bounds, radius, radius, shadowPaint);
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        } else {
            // The circle's radius is half the shorter side: bounds 100 wide and 60 tall give a
            // radius of 30 around the center.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, shadowPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, fillPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the shadow paint takes the alpha; the fill keeps its own.
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Insets by shadowRadius on each side and shifts back by the offset, so the offset,
        // blurred shadow ends at the bounds. Example: bounds 0,0,200,100 with shadowRadius 18 and
        // dy 4 give 18,14,182,78, and the shadow then spans 0 to 100 vertically.
        bounds = new RectF(left + shadowRadius - shadowDx,
                           top + shadowRadius - shadowDy,
                           right - shadowRadius - shadowDx,
                           bottom - shadowRadius - shadowDy);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reports translucent in every case, since the corners and the shadow leave see-through
        // pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
