/*
 * Draws a picture-in-picture clip on the timeline as a rounded outline with an icon at its left
 * end, centred vertically. reset loads that icon and colours the outline paint from getClipColor,
 * so it must run before drawClip, which uses both.
 */
package app.editor.pip;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.seek.view.R;

import app.clip.render.ClipOutlineRenderer;
import app.clip.render.ClipRenderer;

public class PicInPicClipDrawer extends ClipOutlineRenderer {

    public Drawable icon;

    @Override
    public void drawClip(Canvas canvas, Clip clip, Rect rect, float alpha, ClipRenderer.ClipDrawCallback callback) {
        PicInPic item = (PicInPic) clip;
        int scrollX = seekView.getScrollX();
        int scrollBoundRight = seekView.getScrollX() + seekView.getMeasuredWidth();
        // A clip entirely outside the visible area draws nothing.
        if (!isOutsideVisibleArea(rect)) {
            // Both ends are clamped to one stroke width beyond the visible scroll window, so a
            // long clip draws only its on-screen span and its rounded corners stay off screen.
            float l = Math.max(rect.left, scrollX - strokeWidth);
            float top = rect.top;
            float r = Math.min(rect.right, scrollBoundRight + strokeWidth);
            float bottom = rect.bottom;
            float rx = strokeWidth;
            float ry = rx;

            Paint paint = strokePaint;
            // A hidden clip is drawn at a fixed 0.6 opacity instead of the given alpha; 0.6
            // becomes a paint alpha of 153.
            float alp = item.isVisible() ? alpha : 0.6F;
            paint.setAlpha((int) (255 * alp));
            canvas.drawRoundRect(l, top, r, bottom, rx, ry, paint);
            int height = rect.bottom - rect.top;
            int iconLeft = rect.left + padding;
            // The spare height is split evenly above and below the icon; a 40 px rect with a 24 px
            // icon leaves 8 px on each side.
            int iconExtraTop = (height - icon.getIntrinsicHeight()) / 2;
            tempRect2.set(iconLeft, rect.top + iconExtraTop, iconLeft + icon.getIntrinsicWidth(), rect.bottom - iconExtraTop);
            icon.setBounds(tempRect2);
            icon.draw(canvas);
        }
    }


    @Override
    public void reset() {
        super.reset();
        icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_pic_in_pic_track, context.getTheme());
        strokePaint.setColor(getClipColor(PicInPic.class).intValue());
    }

    @Override
    public Integer getClipColor(Class clipClass) {
        // The same resource colour is returned whatever class is passed.
        return ResourcesCompat.getColor(context.getResources(), R.color.pic_in_pic_style_color, context.getTheme());
    }

}
