/*
 * Draws video-effect clips as filled blocks inside their layout rect, with an enlarged icon, the
 * effect name and a visibility icon, all clipped to the rect. reset configures the paints and
 * loads the icon, and must run before drawClip, which uses iconDrawable without a null check. Clip
 * alpha times the passed alpha sets the opacity, or 0.6 for hidden clips.
 */
package app.timeline.videofx;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.library.video.seek.view.R;

import java.util.Objects;

import app.core.VideoUtils;
import editor.timeline.clip.layout.TimelineDimens;
import app.clip.render.ClipDecorRenderer;
import app.clip.render.ClipRenderer;

public final class VideoFxClipRenderer extends ClipDecorRenderer {
    public final Paint fillPaint = new Paint();
    public final Paint iconPaint = new Paint();
    public final Paint textPaint2 = new Paint();
    /**
     * Reused on each draw to avoid allocating a Rect.
     */
    public final Rect clipBounds = new Rect();

    public Drawable iconDrawable;

    /**
     * Set in reset to half of |ascent| minus descent; added to the rect's centre line to centre
     * the text, e.g. ascent -30 and descent 8 give 11.
     */
    public float textBaselineOffset;

    @Override
    public int getClipHeight() {
        return (int) VideoUtils.appContext.getResources().getDimension(R.dimen.sticker_track_height);
    }

    @Override
    public void drawClip(Canvas canvas, Clip clip, Rect rect, float alpha, ClipRenderer.ClipDrawCallback clipDrawCallback) {
        VideoFxClip videoFxClip = (VideoFxClip) clip;

        int left = rect.left;
        int right = rect.right;
        int top = rect.top;
        int bottom = rect.bottom;
        float clipAlpha = videoFxClip.getAlpha();
        float alpha2 = clipAlpha * alpha;
        // Hidden clips always draw at 0.6, whatever their own alpha.
        if (!videoFxClip.isVisible()) {
            alpha2 = 0.6f;
        }

        int scrollX = this.seekView.getScrollX();
        // Draws only when the clip overlaps the viewport horizontally, e.g. scrollX 500 and width
        // 1080 keep a clip spanning 100..600.
        if (left < this.seekView.getScrollX() + this.seekView.getMeasuredWidth() && right > scrollX) {
            canvas.save();
            // Clipping keeps the icon and text inside the block; the restore below undoes it.
            canvas.clipRect(left, top, right, bottom);
            this.fillPaint.setColor(ContextCompat.getColor(this.context, R.color.videofx_color));
            this.fillPaint.setAlpha((int) (alpha2 * 255.0f));
            this.clipBounds.set(rect);

            canvas.drawRect(this.clipBounds, this.fillPaint);

            int margin = (int) VideoUtils.appContext.getResources().getDimension(R.dimen.videofx_icon_offset);

            //icon
            this.iconPaint.setAlpha((int) (alpha2 * 255.0f));
            // The icon is drawn at 1.75 times its intrinsic size, e.g. 24 becomes 42.
            int imageHeight = (int) (iconDrawable.getIntrinsicHeight() * 1.75F);
            int iconLeft = left + margin;
            // Centres the icon: the rect's centre minus half its height, e.g. top 100, bottom 200,
            // height 42 give 150 - 21 = 129.
            int iconTop = (imageHeight / 2 - (top + bottom) / 2) * -1;
            iconDrawable.setAlpha((int) (alpha2 * 255.0f));
            int imageWidth = (int) (iconDrawable.getIntrinsicWidth() * 1.75F);

            iconDrawable.setBounds(iconLeft, iconTop, iconLeft + imageWidth, iconTop + imageHeight);

            iconDrawable.draw(canvas);

            //text
            float iconWidth = iconDrawable.getIntrinsicWidth() * 1.75F;
            if (videoFxClip.getAttachItem() != null) {
                String text = videoFxClip.getAttachItem().getFxDisplayName();
                if (text != null) {
                    float textTop = (top + bottom) / 2.0F;
                    // Text starts 3dp past the scaled icon and sits on the centre line plus the
                    // baseline offset.
                    canvas.drawText(text, iconLeft + iconWidth + VideoUtils.dpToPx(3f), textTop + this.textBaselineOffset, this.textPaint2);
                }
            }

            // Any non-null callback is cast to TrackOverlayCallback, so other callback types would
            // throw ClassCastException.
            if (clipDrawCallback != null) {
                ((ClipDecorRenderer.TrackOverlayCallback) clipDrawCallback).drawClip(canvas, videoFxClip, rect, alpha);

            }
            drawVisibilityIcon(canvas, videoFxClip, rect, (float) rect.left + TimelineDimens.speedHintLeftPadding, alpha2, true);
            canvas.restore();

        }
    }

    @Override
    public void reset() {
        super.reset();

        this.fillPaint.setAntiAlias(true);
        this.iconPaint.setAntiAlias(true);
        this.textPaint2.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        this.textPaint2.setColor(-1);
        this.textPaint2.setStrokeWidth(VideoUtils.dpToPx(1.0f));
        this.textPaint2.setTextSize(TimelineDimens.captionTextSize);
        this.textBaselineOffset = (Math.abs(this.textPaint2.ascent()) - this.textPaint2.descent()) / 2;

        Drawable drawable = ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.ic_videoeffect_in, null);
        Objects.requireNonNull(drawable);
        iconDrawable = drawable;
    }
}
