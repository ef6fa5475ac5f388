/*
 * Fresco controller listener that, once the final image arrives, swaps an AnimatedDrawable2's
 * backend for a wrapper that reports a fixed loop count. Other animatable types are left as they
 * are.
 */
package app.ralmevel.animation2;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;


public final class LoopAnimationListener extends BaseControllerListener<ImageInfo> {
    @Override
    public void onFinalImageSet(
            String id,
            ImageInfo imageInfo,
            Animatable anim) {
        // A null anim passes this test, but the null check below skips it. Only an
        // AnimatedDrawable2 actually gets a new backend.
        if (anim == null || anim instanceof AnimatedDrawable2) {
            AnimatedDrawable2 animatedDrawable2 = (AnimatedDrawable2) anim;
            if (animatedDrawable2 != null) {
                // Let the animation loop 1000 times.
                animatedDrawable2.setAnimationBackend(
                        new LoopCountBackend(animatedDrawable2.getAnimationBackend(), 1000));
            }
        }
    }
}
