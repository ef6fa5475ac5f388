/*
 * Mask effect renderer for a recognized track whose inherited policy selector is switched to
 * edit-fragment rendering when it is constructed.
 */
package app.mask.render;

import app.gl.texturepool.OpenGlTextureFilter;

import com.eltator.library.video.core.op.fx.mask.policy.RenderMode;

import recognize.mask.RecognizeTrack;

public final class EditMaskRender extends MaskFxRenderer {
    public EditMaskRender(RecognizeTrack clip, OpenGlTextureFilter filter) {
        super(clip, null);
        this.policySelector.renderMode = RenderMode.EDIT_FRAGMENT;
    }
}
