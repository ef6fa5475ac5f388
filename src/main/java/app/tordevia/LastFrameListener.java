/*
 * Frame listener that stops its drawable on the last frame and notifies the owner's callback, read
 * at that moment so it may be set later or be null.
 */
package app.tordevia;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;

public final class LastFrameListener extends BaseAnimationListener {

    public final FinalImageListener owner;

    public LastFrameListener(FinalImageListener finalImageListener) {
        this.owner = finalImageListener;
    }

    @Override
    public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(drawable, "drawable");
        // Frames count from zero: with 12 frames, frame 11 triggers this.
        if (drawable.getFrameCount() - 1 == frameNumber) {
            drawable.stop();
            FinalImageListener.Callback callback = this.owner.callback;
            if (callback != null) {
                callback.onLastFrame();
            }
        }
    }
}
