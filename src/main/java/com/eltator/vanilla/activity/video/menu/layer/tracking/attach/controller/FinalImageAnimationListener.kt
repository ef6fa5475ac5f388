/*
 * Attached to a Fresco controller: once the final image is set, it replaces the animated
 * drawable's backend with a LoopCountBackend that wraps the previous backend and is given 1000.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach.controller

import android.graphics.drawable.Animatable
import app.ralmevel.animation2.LoopCountBackend
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.imagepipeline.image.ImageInfo

class FinalImageAnimationListener : BaseControllerListener<ImageInfo>() {
    override fun onFinalImageSet(
        id: String?,
        imageInfo: ImageInfo?,
        animatable: Animatable?
    ) {
        // A non-null animatable of any other type is left alone, while a null one passes through
        // and the nullable cast makes it null.
        if (animatable != null && animatable !is AnimatedDrawable2) {
            return
        }
        val ad2 = animatable as AnimatedDrawable2?
        if (ad2 != null) {
            ad2.animationBackend = LoopCountBackend(ad2.animationBackend, 1000)
        }
    }
}
