/*
 * Draws picture-in-picture clips and, over the selection marker, a coloured bar with a text
 * caption for the clip held in selectedPic. The bar appears only while animAlpha is non-zero;
 * PicInPicAnimationListener sets it on each animation frame and then requests a redraw. reset must
 * run first, because it loads the label colour, the text and the text size.
 */
package app.editor.pip;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.track.PicInPicTrack;
import com.eltator.library.video.seek.view.R;

import app.core.VideoUtils;
import app.video.anim.combo.VideoClipDrawer;
import app.timeline.keyframe.control.UpperDrawer;
import app.video.render.track.TrackToucher;
import editor.timeline.clip.layout.TimelineDimens;

public class PicInPicLabelDrawer extends VideoClipDrawer<PicInPic, PicInPicTrack, PicInPicController, PicInPicDrawerProvider, TrackToucher<PicInPic, ?, ?, ?>> {

    public int labelColor;
    public String labelText;
    public PicInPic selectedPic;
    public ClipRect labelRect = new ClipRect();
    public Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int animAlpha = 0;

    @Override
    public void drawSelectionMarker(Canvas canvas, PicInPic mainVideo, Clip clip, PicInPicTrack track, ClipRect rect, UpperDrawer upperDrawer) {
        super.drawSelectionMarker(canvas, mainVideo, clip, track, rect, upperDrawer);

        Rect rectr = rect.getRect();
        // Nothing extra is drawn while the fade is fully transparent or no clip is selected.
        if (animAlpha != 0 && selectedPic != null) {
            PicInPicTrack trackOfSelectedVideo = presenter.getTrackOf(selectedPic);
            // The bar covers the selected clip's bounds on that clip's own track, and that clip
            // can differ from the one passed in.
            getClipRect(selectedPic, trackOfSelectedVideo, labelRect);

            labelPaint.setColor(labelColor);
            labelPaint.setAlpha(animAlpha);
            Rect labelRect = this.labelRect.getRect();
            canvas.drawRect(labelRect, labelPaint);

            labelPaint.setColor(Color.WHITE);
            // Dividing by 0.75 makes the text more opaque than the bar; an alpha of 150 becomes
            // 200.
            labelPaint.setAlpha((int) (animAlpha / 0.75));
            Rect rect1 = new Rect();
            labelPaint.getTextBounds(labelText, 0, labelText.length(), rect1);

            // The text sits 7 dp inside the bar's left edge. When the bar begins left of the
            // visible area, the text sits 7 dp past the scroll position instead, so it stays on
            // screen while scrolling.
            float left = Math.max(labelRect.left + VideoUtils.dpToPx(7),
                    seekView.getScrollX() + VideoUtils.dpToPx(7));
            // The baseline is the bar's centre plus half the measured text height, raised 2 dp,
            // which roughly centres the glyphs vertically.
            float top = labelRect.centerY() + rect1.height() / 2f - VideoUtils.dpToPx(2);
            canvas.drawText(labelText, left, top, labelPaint);
        }
    }

    @Override
    public int getClipHeight() {
        return TimelineDimens.picInPicHeight;
    }

    @Override
    public void reset() {
        super.reset();
        labelColor = context.getResources().getColor(R.color.color_tab_selected);
        labelText = context.getString(R.string.top_video);
        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(VideoUtils.spToPx(12));
    }
}
