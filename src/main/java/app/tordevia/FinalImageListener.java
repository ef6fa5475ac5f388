/*
 * Fresco controller listener that starts an animated image once its final image is set and
 * attaches a LastFrameListener, which reports the end of the animation through callback.
 */
package app.tordevia;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;

public final class FinalImageListener extends BaseControllerListener {

    public Callback callback;

    public interface Callback {

        /**
         * Called when the last frame is displayed.
         */
        void onLastFrame();
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, (ImageInfo) imageInfo, animatable);
        if (animatable == null) {
            return;
        }
        // Only a stopped animation is started and given the listener; the cast requires an
        // AnimatedDrawable2.
        if (!animatable.isRunning()) {
            animatable.start();
            ((AnimatedDrawable2) animatable).setAnimationListener(new LastFrameListener(this));
        }
    }
}
