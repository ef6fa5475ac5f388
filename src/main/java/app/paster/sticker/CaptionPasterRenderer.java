/*
 * Draws a sticker or caption clip on a timeline track as a filled rounded box, then its icon or
 * bitmap, its text and, for animated captions, marker lines showing the animation spans. reset
 * builds the paints and the text baseline that drawClip reads, so it must run before any drawing.
 * drawClip clips the canvas to the clip rect and fills the box in a colour chosen by clip type. It
 * then draws the content, the base class's visibility and tracking icons and the optional
 * callback, and restores the canvas. The paints and rects are fields reused on every call.
 */
package app.paster.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.clip.render.ClipDecorRenderer;
import app.clip.render.ClipRenderer;
import app.core.VideoUtils;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.PasterClip;
import com.eltator.library.video.bean.clip.RecognizeLyricCaption;
import com.eltator.library.video.bean.clip.RecognizeVoiceCaption;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.library.video.seek.view.R;

import editor.timeline.clip.layout.TimelineDimens;

import java.util.concurrent.atomic.AtomicReference;

public class CaptionPasterRenderer extends ClipDecorRenderer {

    /**
     * Fill paint for the box; drawClip sets its colour and alpha on each call.
     */
    public Paint boxPaint;
    public final RectF boxRect = new RectF();


    public Paint iconPaint;

    public Drawable icon;
    /**
     * Added to the vertical centre so glyphs sit centred; reset sets it to (|ascent| - descent) /
     * 2, e.g. ascent -30 and descent 8 give 11, so the glyphs span centre-19 to centre+19.
     */
    public float textBaseline;
    public final Rect iconBounds = new Rect();
    /**
     * Horizontal inset of the caption icon, loaded from a dimension in reset; drawClip's local
     * variable of the same name is the vertical inset.
     */
    public int iconPadding;
    public Paint textPaint3;

    @Override
    public int getClipHeight() {
        return TimelineDimens.stickerTrackHeight;
    }

    @Override
    public void drawClip(Canvas canvas, Clip src, Rect rect, float alpha, ClipRenderer.ClipDrawCallback callback) {
        PasterClip paster = (PasterClip) src;
        if (isOutsideVisibleArea(rect)) {
            return;
        }
        int left = rect.left;
        int right = rect.right;
        int top = rect.top;
        int bottom = rect.bottom;

        // The clip's own alpha times the requested alpha; the tracking icon and callback use it
        // even when the clip is hidden.
        float alpha2 = paster.getAlpha() * alpha;
        canvas.save();
        canvas.clipRect(left, top, right, bottom);

        if (paster instanceof Sticker) {
            boxPaint.setColor(seekView.getResources().getColor(R.color.sticker_color));
        } else if (paster instanceof Caption) {
            boxPaint.setColor(seekView.getResources().getColor(R.color.caption_color));
        } else {
            throw new RuntimeException("UnsupportPaster!");
        }
        // A hidden clip is drawn at a fixed 0.6 whatever alpha was asked for, and this reassigned
        // value also drives the icon, text and visibility icon.
        alpha = paster.isVisible() ? alpha2 : 0.6f;
        // Maps 0..1 to 0..255, e.g. 0.6 gives 153.
        boxPaint.setAlpha((int) (alpha * 0xff));
        boxRect.set(rect);
        float corner = TimelineDimens.clipCornerRadius;
        canvas.drawRoundRect(boxRect, corner, corner, boxPaint);

        int height = rect.bottom - rect.top;
        int padding = TimelineDimens.stickerIconOffset;
        if (paster instanceof Sticker) {
            AtomicReference<Bitmap> iconRef = ((Sticker) paster).getIconRef();
            // If no bitmap is loaded yet, only the box is drawn for a sticker.
            Bitmap bitmap = iconRef != null ? iconRef.get() : null;
            if (bitmap != null) {
                // Centres the bitmap vertically; it is drawn at its natural size, unscaled.
                int iconTop = (top + bottom) / 2 - bitmap.getHeight() / 2;
                iconPaint.setAlpha((int) (alpha * 0xff));
                canvas.drawBitmap(bitmap, left + padding, iconTop, iconPaint);
            }
        } else if (paster instanceof Caption) {
            Caption caption = ((Caption) paster);
            int iconRes = R.drawable.ic_caption_track;
            if (caption instanceof RecognizeLyricCaption) {
                iconRes = R.drawable.ic_track_in_recognize_lrc;
            } else if (caption instanceof RecognizeVoiceCaption) {
                iconRes = R.drawable.ic_track_in_recognize_caption;
            }
            // Fetched on every call by subtype, replacing the drawable loaded in reset.
            icon = ContextCompat.getDrawable(context, iconRes);

            // The icon is drawn at 1.75 times its intrinsic size, centred vertically: height 40
            // and intrinsic height 16 give a 28 px icon with 6 px above and below.
            int iconPadding = (int) ((height - icon.getIntrinsicHeight() * 1.75f) / 2);
            iconBounds.set(left + this.iconPadding, rect.top + iconPadding, left + (int) (icon.getIntrinsicWidth() * 1.75f) + this.iconPadding, rect.bottom - iconPadding);
            icon.setBounds(iconBounds);
            icon.draw(canvas);
            String text = caption.getText();
            if (text != null) {
                canvas.clipRect(rect);
                textPaint3.setAlpha((int) (alpha * 0xff));
                // With any animation the text is lifted 4 dp to leave room for the marker line
                // under it.
                if (caption.getCaptionAnim().hasLoopAnim() || caption.getCaptionAnim().hasInAnim() || caption.getCaptionAnim().hasOutAnim()) {
                    canvas.drawText(text, iconBounds.right + padding, (top + bottom) / 2f + textBaseline - VideoUtils.dpToPx(4), textPaint3);
                    // draw effect
                    int textLeft = rect.left;
                    int textRight = rect.right;
                    // effect line below text
                    int line = rect.bottom - VideoUtils.dpToPx(6);
                    int effectWidth = VideoUtils.dpToPx(2.5f);
                    if (caption.getCaptionAnim().hasLoopAnim()) {
                        // A loop animation gets one line across the whole clip with arrowheads at
                        // both ends; drawLines reads four floats per segment.
                        float[] verts = new float[]{textLeft + padding, line, textRight - effectWidth, line, textRight - effectWidth, line, textRight - effectWidth * 2, line - effectWidth, textRight - effectWidth, line, textRight - effectWidth * 2, line + effectWidth,
                                textLeft + padding, line, textLeft + padding + effectWidth, line - effectWidth, textLeft + padding, line, textLeft + padding + effectWidth, line + effectWidth,
                        };
                        canvas.drawLines(verts, textPaint3);
                    } else {
                        // Pixels per unit of play duration across the clip's inner width, e.g.
                        // width 300 and padding 10 give 280 px over the duration.
                        float widthPerMicroSecond = (textRight - textLeft - padding * 2) / (float) caption.getPlayDuration();
                        if (caption.getCaptionAnim().hasInAnim()) {
                            // In-animation arrow runs right from the left edge for the scaled
                            // duration, never shorter than effectWidth so a head always shows.
                            int textRight2 = Math.max((int) (widthPerMicroSecond * caption.getCaptionAnim().getInAnimDurationMicroSec()), effectWidth) + textLeft + padding;
                            float[] verts = new float[]{textLeft + padding, line, textRight2, line, textRight2, line, textRight2 - effectWidth, line - effectWidth, textRight2, line, textRight2 - effectWidth, line + effectWidth,
                            };
                            canvas.drawLines(verts, textPaint3);
                        }

                        if (caption.getCaptionAnim().hasOutAnim()) {
                            // Out-animation arrow runs left from the right edge, with the same
                            // minimum length.
                            int textLeft2 = textRight - padding - Math.max((int) (widthPerMicroSecond * caption.getCaptionAnim().getOutAnimDurationMicroSec()), effectWidth);
                            float[] verts = new float[]{textRight - padding, line, textLeft2, line, textLeft2, line, textLeft2 + effectWidth, line - effectWidth, textLeft2, line, textLeft2 + effectWidth, line + effectWidth,
                            };
                            canvas.drawLines(verts, textPaint3);
                        }
                    }
                } else {
                    canvas.drawText(text, iconBounds.right + padding, (top + bottom) / 2f + textBaseline, textPaint3);
                }
            }
        }

        float opX = rect.left + TimelineDimens.speedHintLeftPadding;
        // The visibility icon's returned width positions the tracking icon after it.
        float opWidth = drawVisibilityIcon(canvas, paster, rect, opX, alpha, true);
        drawTrackingIcon(canvas, paster, rect, opWidth, alpha2);

        // A non-null callback draws over the clip after it.
        if (callback != null) {
            callback.drawClip(canvas, paster, rect, alpha2);
        }
        // Pairs with save, removing both clip regions set above.
        canvas.restore();
    }

    @Override
    public void reset() {
        super.reset();
        boxPaint = new Paint();
        boxPaint.setAntiAlias(true);
        boxPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);

        textPaint3 = new Paint();
        textPaint3.setAntiAlias(true);
        textPaint3.setColor(Color.WHITE);
        textPaint3.setStrokeWidth(VideoUtils.dpToPx(1f));
        textPaint3.setTextSize(TimelineDimens.captionTextSize);
        textBaseline = (Math.abs(textPaint3.ascent()) - textPaint3.descent()) / 2;
        icon = ContextCompat.getDrawable(context, R.drawable.ic_caption_track);
        iconPadding = (int) context.getResources().getDimension(R.dimen.dp_4);
    }
}
