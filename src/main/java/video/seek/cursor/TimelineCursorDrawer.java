/*
 * Draws the playhead as a vertical line at the horizontal center of the seek view. While the
 * presenter's visible flag is false, it moves the line's top down and draws a hint text whose
 * baseline sits at that new top. release creates both paints and measures the hint text, so it
 * must run before draw or getTextY, which read textPaint, textWidth and hintText. hide lets the
 * line run to the bottom edge of the view.
 */
package video.seek.cursor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.core.content.res.ResourcesCompat;

import com.eltator.library.video.seek.view.R;

import app.core.VideoUtils;
import editor.timeline.clip.layout.TimelineDimens;
import video.seek.module.BaseSeekModule;
import video.seek.module.SeekModule;

public class TimelineCursorDrawer
    extends BaseSeekModule<PlayheadState, TimelineCursorDrawer, SeekModule>
    implements CursorView {

    public Paint linePaint;

    public Paint textPaint;

    public int hintOffset;

    public int textWidth;

    public String hintText;
    public boolean hidden = false;

    @Override
    public void draw(Canvas canvas) {
        // The getters return view-relative positions, so the scroll offsets are added to keep the
        // cursor fixed on screen while the canvas is scrolled.
        int lineTop = getLineTop() + seekView.getScrollY();
        int lineBottom = getLineBottom() + seekView.getScrollY();
        int centerX = getCenterX() + seekView.getScrollX();

        canvas.drawLine(centerX, lineTop, centerX, lineBottom, linePaint);

        if(!presenter.visible) {
            int textY = getTextY() + seekView.getScrollY();
            // Subtracting half the cached text width centers the hint on the line.
            canvas.drawText(hintText, centerX - textWidth / 2, textY, textPaint);
        }
    }

    /**
     * The hint's width is measured once here, so textWidth only matches hintText as set in this
     * method.
     */
    @Override
    public void release() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // The width is 3dp converted to pixels, with round caps at both ends.
        linePaint.setStrokeWidth(VideoUtils.dpToPxWithContext(context, 3f));
        linePaint.setColor(Color.parseColor("#007AFF"));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(ResourcesCompat.getColor(context.getResources(), R.color.colorPrimary, context.getTheme()));
        textPaint.setTextSize(VideoUtils.dpToPxWithContext(context, 12f));
        hintText = context.getString(R.string.duration_hint);
        hintOffset = TimelineDimens.durationHintOffset;
        textWidth = (int) textPaint.measureText(hintText);
    }

    @Override
    public int getLineTop() {
        // Without the hint, the line starts at the frame count; with it, it starts at the hint's
        // baseline so the text sits above the line.
        if(presenter.visible) {
            return timeline.getFrameCount();
        } else {
            return getTextY();
        }
    }

    @Override
    public int getLineBottom() {
        // With a measured height of 1000, bottomBar 100 and intrinsic height 200, the bottom is
        // 700; after hide() it is 1000.
        return seekView.getMeasuredHeight() - (hidden ? 0 : TimelineDimens.bottomBar + timeline.getIntrinsicHeight());
    }

    @Override
    public int getLineLength() {
        return getLineBottom() - getLineTop();
    }

    public final int getTextY() {
        float frameTop = timeline.getFrameCount();
        // With a text size of 36, a frame count of 50 and hintOffset 10, this gives 96.
        return (int) (textPaint.getTextSize() + frameTop + hintOffset);
    }

    @Override
    public void hide() {
        hidden = true;
    }

    @Override
    public int getCenterX() {
        return seekView.getMeasuredWidth() / 2;
    }
}
