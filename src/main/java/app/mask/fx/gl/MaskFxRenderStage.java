/*
 * Adds to the effect-pass contract a render entry point taking a frame composer and render
 * context, a render state, a state callback, an Android Handler and shader release.
 */
package app.mask.fx.gl;

import android.os.Handler;

import com.eltator.library.video.core.op.fx.mask.FrameTextureComposer;
import com.eltator.library.video.core.op.fx.mask.policy.MaskFxRenderState;

import app.mask.render.MaskStateHolder;

import mask.render.FrameTimeState;

public interface MaskFxRenderStage extends MaskFxProgram, ShaderReleasable {

   MaskFxRenderState getRenderState();

   void render(FrameTextureComposer composer, FrameTimeState renderContext);

   void setCallback(MaskStateHolder callback);

   void setHandler(Handler handler);

}
