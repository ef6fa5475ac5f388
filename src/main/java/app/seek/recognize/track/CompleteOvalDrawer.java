/*
 * Plays a 300 ms confirmation animation over a view. In the first half an oval band grows out from
 * the view's horizontal centre to full width while an overlay fades out; in the second half a gap
 * opens at the centre and widens until the oval is gone. animateComplete drives progress from 0 to
 * 1 through ProgressUpdateListener, which invalidates through the callback. The host then calls
 * drawCompleteOval while drawing, and that method reads progress.
 */
package app.seek.recognize.track;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.view.View;

import com.eltator.library.video.seek.view.R;

/**
 *  绘制确认选择识别区域的动画
 * */
public class CompleteOvalDrawer {
    public final View view;
    public final Paint paint;
    public final OvalCallback callback;
    /**
     * Null whenever no animation runs. isAnimating reads it, and the end listener clears it.
     */
    public ValueAnimator animator;
    /**
     * Animation position in [0, 1]. ProgressUpdateListener writes it, and it is reset to 0 when
     * the animation ends.
     */
    public float progress;
    /**
     * Vertical extent of the oval below the top passed to drawCompleteOval.
     */
    public final float ovalHeight;

    public CompleteOvalDrawer(View view, OvalCallback callback) {
        this.view = view;
        Resources resources = view.getResources();
        this.callback = callback;
        this.ovalHeight = resources.getDimension(R.dimen.recoline_complete_oval_height);
        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(view.getResources().getColor(R.color.recoline_complete));
    }

    public boolean isAnimating() {
        return animator != null;
    }



    public void animateComplete( AnimatorListenerAdapter callback) {
        // Ending the old animator runs its end listener, which sets animator to null. Doing this
        // before the assignment below keeps that reset from wiping the new animator.
        if (animator != null) {
            animator.end();
        }
        ValueAnimator anim = new ValueAnimator();
        animator = anim;
        anim.setFloatValues(0f, 1f);
        anim.setDuration(300);
        anim.addUpdateListener(new ProgressUpdateListener(this));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animator = null;
                AnimatorListenerAdapter it = callback;
                if (it != null) {
                    it.onAnimationEnd(animation);
                }
                // Reset after the caller's listener has run, then redraw once at progress 0.
                progress = 0;
                if (CompleteOvalDrawer.this.callback != null) {
                    CompleteOvalDrawer.this.callback.invalidate();
                }
            }
        });
        anim.start();
    }

    public void drawCompleteOval( Canvas canvas, int top) {
        // Second half (progress 0.5 to 1) cuts a centred gap out of the oval. Example: width 1000
        // at progress 0.75 gives clipWidth 500 and left = scrollX + 250, so only 250 px on each
        // side stay visible.
        boolean isClip = this.progress >= 0.5f;
        if (callback != null) {
            // Drawn before the clip is applied, so the background is never cut.
            callback.drawBackground(canvas);
        }
        if (isClip) {
            float clipWidth = ((2 * (this.progress - 0.5f)) * this.view.getMeasuredWidth());
            float left = view.getScrollX()+(view.getMeasuredWidth()/2f) - (clipWidth/2f);
            canvas.save();
            canvas.clipRect(left, top, left + clipWidth, top + ovalHeight, Region.Op.DIFFERENCE);
        }
        if (callback != null) {
            // Overlay alpha falls from 1 at progress 0 to 0 at progress 0.5 and stays at 0 after
            // that.
            callback.drawOverlay(canvas, Math.max(0f, 1f - (this.progress * 2f)));
        }
        // Oval width doubles with progress and caps at full width. For example, progress 0.25 on a
        // 1000 px view gives a 500 px oval starting at scrollX + 250.
        float progress = Math.min(1f, this.progress * 2f);
        int ovalWidth = (int) (view.getMeasuredWidth() * progress);
        int scrollX = view.getScrollX();
        int ovalLeft = scrollX + ((view.getMeasuredWidth()-ovalWidth) / 2);
        canvas.drawOval(ovalLeft, top, ovalLeft + ovalWidth, top + ovalHeight, this.paint);
        // Restores only when a save was made, which keeps save and restore paired.
        if (isClip) {
            canvas.restore();
        }
    }


    public interface OvalCallback {
        void drawBackground(Canvas canvas);

        void drawOverlay( Canvas canvas, final float alpha);

        void invalidate();
    }
}
