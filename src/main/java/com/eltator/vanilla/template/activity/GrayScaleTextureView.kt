/*
 * Changes only the mask renderer of the matrix texture view, giving each clip a grayscale mask
 * renderer.
 */
package com.eltator.vanilla.template.activity

import android.content.Context
import android.util.AttributeSet
import app.mask.render.GrayscaleMaskRender
import app.mask.render.MaskFxRenderer
import recognize.mask.RecognizeTrack as IRecognizeItem
import com.eltator.library.video.bean.clip.Clip
import com.eltator.vanilla.activity.video.matrix.VideoMatrixTextureView

class GrayScaleTextureView : VideoMatrixTextureView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun createMaskFx(clip: Clip): MaskFxRenderer {
        // The explicit cast throws ClassCastException for a clip that is not a RecognizeTrack.
        return GrayscaleMaskRender((clip as IRecognizeItem))
    }
}
