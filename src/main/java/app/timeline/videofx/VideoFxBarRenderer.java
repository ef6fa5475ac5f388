/*
 * Draws video-effect clips as a rounded bar with an icon and display name, placed from the clip's
 * time rather than from the rect's horizontal bounds. reset prepares the bar paint, icon and text
 * paint from the context. drawClip converts in-point and duration to pixels, skips clips outside
 * the scrolled viewport and clamps the bar to one stroke width past the visible edges. Hidden
 * clips are drawn at a fixed 0.6 alpha.
 */
package app.timeline.videofx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.eltator.library.video.bean.attachitem.VideoFxAttachItem;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.library.video.seek.view.R;

import java.util.Objects;

import app.core.VideoUtils;
import editor.timeline.clip.layout.TimelineDimens;
import app.clip.render.ClipOutlineRenderer;
import app.clip.render.ClipRenderer;

/**
 * 绘制videofx bar相关的操作
 *
 */
public final class VideoFxBarRenderer extends ClipOutlineRenderer {
    public Paint textPaint;
    /**
     * Anti-aliasing and round caps are set once in the constructor; stroke width and colour are
     * set in reset.
     */
    public final Paint barPaint = new Paint();
    public Drawable videoFxDrawable;

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void reset() {
        super.reset();
        Context mContext = this.context;
        // Bar paint and icon are set up only when a context is attached, while the text paint
        // below is rebuilt on every reset.
        if (mContext != null) {
            Paint mPaint = this.barPaint;
            mPaint.setStrokeWidth(VideoUtils.dpToPx(mContext, 2.0F));
            this.barPaint.setColor(getClipColor(VideoFxClip.class).intValue());
            Drawable drawable = ContextCompat.getDrawable(this.context, R.drawable.ic_videoeffect_in);
            Objects.requireNonNull(drawable);
            this.videoFxDrawable = drawable;
        }

        if (mContext != null) {
            Drawable drawable = ContextCompat.getDrawable(this.context, R.drawable.ic_videoeffect_in);
            Objects.requireNonNull(drawable);
            this.videoFxDrawable = drawable;
        }
        // A fresh text paint on each reset: anti-aliased, -1 is opaque white, small caption size.
        this.textPaint = new Paint();

        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(-1);
        this.textPaint.setStrokeWidth(VideoUtils.dpToPx(1.0f));
        this.textPaint.setTextSize(TimelineDimens.captionTextSizeSmall);
    }

    public VideoFxBarRenderer() {
        barPaint.setAntiAlias(true);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void drawClip(Canvas canvas, Clip clip, Rect rect, float alpha, ClipRenderer.ClipDrawCallback clipDrawCallback) {
        VideoFxClip videoFxClip = (VideoFxClip) clip;
        int scrollX = this.seekView.getScrollX();
        int scrollX2 = this.seekView.getScrollX();
        int measuredWidth = this.seekView.getMeasuredWidth() + scrollX2;
        double zoomLevel = this.positionHelper.getZoomLevel();
        // Bar start in px, truncated to int; getZoomLevel is the start offset (half the view
        // width) added to every time-based x. The end adds the width of the play duration.
        int timeToSeconds = (int) (this.positionHelper.timeToSeconds(videoFxClip.getInPoint()) + zoomLevel);
        int timeToSeconds2 = ((int) this.positionHelper.timeToSeconds(videoFxClip.getPlayDuration())) + timeToSeconds;
        // Skips clips wholly outside the viewport, e.g. scrollX 500 and width 1080 keep bars
        // overlapping 500..1580.
        if (timeToSeconds2 >= scrollX && timeToSeconds <= measuredWidth) {
            // Ends are clamped one stroke width outside the view so the rounded caps stay off
            // screen, e.g. start 100, scrollX 500, stroke 4 gives 496.
            float barLeft = Math.max(timeToSeconds, scrollX - this.strokeWidth);
            float barTop = rect.top;
            float barRight = Math.min(timeToSeconds2, measuredWidth + this.strokeWidth);
            float barBottom = rect.bottom;
            float radius = this.strokeWidth;
            // Visible clips use the passed alpha; hidden ones a fixed 0.6.
            this.barPaint.setAlpha((int) (255 * (videoFxClip.isVisible() ? alpha : 0.6F)));
            canvas.drawRoundRect(barLeft, barTop, barRight, barBottom, radius, radius, this.barPaint);
            int measuredHeight = rect.bottom - rect.top;
            // The icon is anchored to the unclamped start, so it scrolls away with the clip's
            // beginning.
            int iconLeft = timeToSeconds + this.padding;
            // Equal insets centre the icon vertically, e.g. row height 40 and icon 24 give 8 above
            // and below.
            int intrinsicHeight = (measuredHeight - this.videoFxDrawable.getIntrinsicHeight()) / 2;
            this.tempRect2.set(iconLeft, rect.top + intrinsicHeight, this.videoFxDrawable.getIntrinsicWidth() + iconLeft, rect.bottom - intrinsicHeight);
            this.videoFxDrawable.setBounds(this.tempRect2);
            this.videoFxDrawable.draw(canvas);

            VideoFxAttachItem attachItem = videoFxClip.getAttachItem();
            String name;
            // A missing attach item or name draws an empty string.
            if (attachItem == null || (name = attachItem.getFxDisplayName()) == null) {
                name = "";
            }
            int textOffset = TimelineDimens.stickerIconOffset;

            Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
            float abs = Math.abs(fontMetrics.ascent - fontMetrics.descent);
            float textX = (float) this.tempRect2.right + textOffset;
            // Baseline sits half the gap between icon height and text height above the icon
            // bottom, e.g. icon 24 and text 14 give 5 above.
            float height = (this.tempRect2.bottom - (Math.abs(this.tempRect2.height() - abs) / 2.0f));
            canvas.drawText(name, textX, height, this.textPaint);
        }
    }

    @Override
    public Integer getClipColor(Class cls) {
        // The class argument is ignored; every clip gets the videofx colour.
        return ResourcesCompat.getColor(this.context.getResources(), R.color.videofx_color, this.context.getTheme());
    }
}
