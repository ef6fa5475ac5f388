/*
 * Per-frame data shared by the programs: SDK context, snapshot texture id (-1 until copied) and
 * wipe progress.
 */
package effect.anim.render;

import com.meicam.sdk.NvsCustomVideoFx;

public final class RenderState implements RenderInput {

    public NvsCustomVideoFx.RenderContext renderContext;
    public int sourceTexture = -1;
    public float progress = 1f;

    public final NvsCustomVideoFx.RenderContext getRenderContext() {
        return renderContext;
    }
}
