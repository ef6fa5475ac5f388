/*
 * Draws an audio clip as one horizontal stroke through the middle of its rect, cut to the view's
 * visible horizontal span; reset sets up the stroke paint with the same color and line height that
 * getClipColor and getClipHeight report.
 */
package app.seek.audio.track;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;

import editor.timeline.clip.layout.TimelineDimens;
import app.clip.render.ClipOutlineRenderer;

public class AudioLineRenderer extends ClipOutlineRenderer {

    public Paint linePaint = new Paint();

    @Override
    public void drawClip(Canvas canvas, Clip track, Rect rect, float alpha, ClipDrawCallback callback) {
        final Audio audio = (Audio) track;
        if (isOutsideVisibleArea(rect)) {
            return;
        }
        final int scrollX = seekView.getScrollX();
        final int left = scrollX;
        final int right = left + seekView.getMeasuredWidth();
        // Because + binds tighter than >>, this is (top + bottom) / 2, so top 100 and bottom 140
        // give y 120.
        final int middleY = rect.top + rect.bottom >> 1;
        // Ends are clamped to scrollX through scrollX plus the view width, so a clip spanning 0 to
        // 5000, seen at scrollX 1000 with width 1080, draws from 1000 to 2080.
        canvas.drawLine(Math.max(rect.left, left), middleY, Math.min(rect.right, right), middleY, linePaint);
    }

    @Override
    public Integer getClipColor(Class type) {
        return Color.parseColor("#66AFFF");
    }

    @Override
    public int getClipHeight() {
        return TimelineDimens.inactiveLineHeight;
    }

    @Override
    public void reset() {
        super.reset();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#66AFFF"));
        linePaint.setStrokeWidth(TimelineDimens.inactiveLineHeight);
    }
}
