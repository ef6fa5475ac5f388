/*
 * Mask effect renderer for a recognized track whose inherited policy selector is set to
 * grayscale-page rendering.
 */
package app.mask.render;

import com.eltator.library.video.core.op.fx.mask.policy.RenderMode;

import recognize.mask.RecognizeTrack;

public final class GrayscaleMaskRender extends MaskFxRenderer {

    public GrayscaleMaskRender(RecognizeTrack clip) {
        super(clip, null);
        this.policySelector.renderMode = RenderMode.GRAYSCALE_PAGE;
    }


}
