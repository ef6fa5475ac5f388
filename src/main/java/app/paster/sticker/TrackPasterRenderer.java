/*
 * Draws a sticker or caption clip in compact track form: a rounded outline in a type colour, a
 * small icon at the left and, for captions, the label from getTrackInText. reset loads the default
 * icons and the text paint that drawClip uses, so it must run first. The outline is clamped to the
 * horizontal scroll window, while the icon and text are clipped to the clip rect inside a
 * save/restore pair.
 */
package app.paster.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.clip.render.ClipOutlineRenderer;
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

/**
 * Description：轨道上贴纸、字幕的渲染
 */
public class TrackPasterRenderer extends ClipOutlineRenderer {

    public Drawable stickerIcon;
    public Drawable captionIcon;

    public Paint textPaint4;


    @Override
    public void drawClip(Canvas canvas, Clip clip, Rect rect, float alpha, ClipRenderer.ClipDrawCallback callback) {

        PasterClip paster = (PasterClip) clip;

        if (isOutsideVisibleArea(rect)) {
            return;
        }
        // 边框限制在当前可见的滚动范围内
        int scrollXMin = seekView.getScrollX();
        int scrollXMax = seekView.getScrollX() + seekView.getMeasuredWidth();

        // Widening by the stroke width keeps the rounded ends of a long clip off screen, e.g.
        // scrollX 1000, width 800, stroke 2 and rect 500..3000 draw 998..1802.
        float l = Math.max(rect.left, scrollXMin - strokeWidth);

        float t = rect.top;
        float r = Math.min(rect.right, scrollXMax + strokeWidth);
        float b = rect.bottom;
        float round = strokeWidth;
        // Colour follows the clip's base class through getClipColor.
        strokePaint.setColor(getClipColor(paster.getBaseClass()));
        Paint paint = strokePaint;
        // A hidden clip is drawn at a fixed 0.6, alpha 153.
        if (!paster.isVisible()) {
            alpha = 0.6f;
        }
        strokePaint.setAlpha((int) (alpha * 0xff));
        canvas.drawRoundRect(l, t, r, b, round, round, paint);

        int height = rect.bottom - rect.top;
        int iconLeftOffset = rect.left + padding;

        canvas.save();
        canvas.clipRect(rect);

        if (paster instanceof Sticker) {
            // Sticker icon is drawn at intrinsic size, centred vertically.
            int iconTopOffset = (height - stickerIcon.getIntrinsicHeight()) / 2;
            tempRect2.set(iconLeftOffset, rect.top + iconTopOffset, iconLeftOffset + stickerIcon.getIntrinsicWidth(), rect.bottom - iconTopOffset);
            stickerIcon.setBounds(tempRect2);
            stickerIcon.draw(canvas);
        } else {
            // The caption icon is re-fetched on every draw by subtype, replacing the one loaded in
            // reset.
            if (paster instanceof RecognizeLyricCaption) {
                captionIcon = ContextCompat.getDrawable(context, R.drawable.ic_track_in_recognize_lrc);
            } else if (paster instanceof RecognizeVoiceCaption) {
                captionIcon = ContextCompat.getDrawable(context, R.drawable.ic_track_in_recognize_caption);
            } else if (paster instanceof Caption) {
                captionIcon = ContextCompat.getDrawable(context, R.drawable.ic_caption_track_fix);
            }
            Caption caption = ((Caption) paster);

            int iconTopOffset = (height - captionIcon.getIntrinsicHeight()) / 2;
            tempRect2.set(iconLeftOffset, rect.top + iconTopOffset, iconLeftOffset + captionIcon.getIntrinsicWidth(), rect.bottom - iconTopOffset);
            captionIcon.setBounds(tempRect2);
            captionIcon.draw(canvas);

            // This local shadows the inherited padding used for the icon's left offset.
            int padding = TimelineDimens.stickerIconOffset;
            Paint.FontMetrics fontMetrics = textPaint4.getFontMetrics();
            float textHeight = Math.abs(fontMetrics.ascent - fontMetrics.descent);
            String text = caption.getTrackInText();
            // Places the baseline this far above the icon's bottom so the text is centred on the
            // icon, e.g. icon height 24 and text height 14 give 5.
            float textBaseLineOffset = Math.abs(tempRect2.height() - textHeight) / 2;
            canvas.drawText(text, tempRect2.right + padding, tempRect2.bottom - textBaseLineOffset - 0, textPaint4);
        }

        canvas.restore();
    }

    @Override
    public void reset() {
        super.reset();
        stickerIcon = getIconDrawable(Sticker.class);
        captionIcon = getIconDrawable(Caption.class);
        textPaint4 = new Paint();
        textPaint4.setAntiAlias(true);
        textPaint4.setColor(Color.WHITE);
        textPaint4.setStrokeWidth(VideoUtils.dpToPx(1f));
        textPaint4.setTextSize(TimelineDimens.captionTextSizeSmall);
    }

    @Override
    public Integer getClipColor(Class type) {
        // Caption and its subtypes get the caption colour; every other type gets the sticker
        // colour.
        return Caption.class.isAssignableFrom(type) ? seekView.getResources().getColor(R.color.caption_track_color) :
                seekView.getResources().getColor(R.color.sticker_style_color);
    }

    public Drawable getIconDrawable(Class<? extends PasterClip> clipClass) {
        // Same type rule as getClipColor, choosing the icon instead.
        int iconRes = Caption.class.isAssignableFrom(clipClass) ? R.drawable.ic_caption_track_fix : R.drawable.ic_sticker_track;
        return ContextCompat.getDrawable(context, iconRes);
    }
}
