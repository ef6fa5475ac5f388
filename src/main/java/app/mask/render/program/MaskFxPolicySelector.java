package app.mask.render.program;

import com.eltator.library.video.core.op.fx.mask.policy.MaskFxRenderState;
import com.eltator.library.video.core.op.fx.mask.policy.RenderMode;

import app.mask.fx.gl.GrabOriginMaskProgram;
import app.mask.fx.gl.MaskAlphaProgram;
import app.mask.fx.gl.MaskFxProgram;
import app.mask.fx.gl.OriToSegFx;
import app.mask.fx.gl.OriginMaskProgram;
import app.mask.fx.gl.PlainFx;
import app.mask.fx.gl.QuadDrawProgram;
import app.mask.fx.gl.SegToOriFx;
import app.mask.fx.gl.SegToSegFx;

/**
 * The mask effect's programs, one per render state, and the state the renderer is in. The
 * renderer reads and writes the state fields on its GL thread; forceRefresh and releaseRequested
 * are also set from the main thread.
 */
public final class MaskFxPolicySelector {
    /** ORIGINAL: the input frame as it is. */
    public final PlainFx originalProgram = new PlainFx();
    /** BLEND_MASK: the input where the mask is set, transparent elsewhere. */
    public final OriginMaskProgram blendProgram = new OriginMaskProgram();
    /** TRANSPARENT: nothing. */
    public final QuadDrawProgram transparentProgram = new QuadDrawProgram();
    /** GRAY_SCALE_MASK: the mask itself as a grey image. */
    public final MaskAlphaProgram grayScaleProgram = new MaskAlphaProgram();
    /** EDIT_MASK: the input with the masked part tinted. */
    public final GrabOriginMaskProgram editProgram = new GrabOriginMaskProgram();
    public final SegToSegFx segToSegAnimProgram = new SegToSegFx();
    public final SegToOriFx segToOriAnimProgram = new SegToOriFx();
    public final OriToSegFx oriToSegAnimProgram = new OriToSegFx();

    public volatile MaskFxRenderState currentState = MaskFxRenderState.ORIGINAL;
    /** A state to switch to on the next frame, or null. */
    public volatile MaskFxRenderState pendingState;
    public volatile RenderMode renderMode = RenderMode.EDIT_ACTIVITY;
    public volatile boolean forceRefresh;
    public volatile boolean releaseRequested;
    /** Origin texture of the current frame, -1 when none was loaded. */
    public int activeProgramId = -1;
    /** Composed mask texture of the current frame, -1 when none. */
    public int activeTextureId = -1;

    public RenderMode getMode() {
        return renderMode;
    }

    public void setMode(RenderMode mode) {
        renderMode = mode;
    }

    public MaskFxProgram selectProgram(MaskFxRenderState state) {
        switch (state) {
            case TRANSPARENT:
                return transparentProgram;
            case BLEND_MASK:
                return blendProgram;
            case EDIT_MASK:
                return editProgram;
            case SEG_TO_SEG_ANIM:
                return segToSegAnimProgram;
            case SEG_TO_ORI_ANIM:
                return segToOriAnimProgram;
            case ORI_TO_SEG_ANIM:
                return oriToSegAnimProgram;
            case GRAY_SCALE_MASK:
                return grayScaleProgram;
            case ORIGINAL:
            default:
                return originalProgram;
        }
    }
}
