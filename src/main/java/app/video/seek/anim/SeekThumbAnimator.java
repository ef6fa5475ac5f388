/*
 * Plays a short drawable sequence on a VideoSeekView: showFrame(0) shows the first frame and posts
 * a FrameAdvancer to the main handler, which calls showFrame with the next index. Once the index
 * passes the last frame, the normal drawable is restored and no further step is posted. Each step
 * invalidates the seek view so it redraws with currentDrawable.
 */
package app.video.seek.anim;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.eltator.library.video.widget.seek.VideoSeekView;

import java.util.Objects;

import app.util.store.AppContext;
import kotlin.collections.ArraysKt;

public final class SeekThumbAnimator {

    public Drawable[] frames;
    public Drawable normalDrawable;
    public Drawable currentDrawable;
    public final int frameDelay;
    public final Context context;
    public final VideoSeekView seekView;

    public SeekThumbAnimator(
            VideoSeekView mView,
            int normalDrawableId,
            int[] animateDrawableIds) {

        this.seekView = mView;
        this.context = mView.getContext();

        frameDelay = 100;
        frames = new Drawable[animateDrawableIds.length];
        for (int i = 0; i < animateDrawableIds.length; i++) {
            frames[i] = ContextCompat.getDrawable(context, animateDrawableIds[i]);
        }
        // Fails if any id resolved to null, so every frame shown later is non-null.
        ArraysKt.requireNoNulls(frames);

        currentDrawable = normalDrawable = Objects.requireNonNull(ContextCompat.getDrawable(context, normalDrawableId));
    }

    public void showFrame(int position) {
        if (position < frames.length) {
            currentDrawable = frames[position];
            AppContext.INSTANCE.mainHandler.postDelayed(
                    new FrameAdvancer(this, position),
                    frameDelay / frames.length
            );
        } else {
            currentDrawable = normalDrawable;
        }
        seekView.invalidateForAnim();
    }

}
