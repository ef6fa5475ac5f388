/*
 * Holds one instance of each mask effect program plus render flags shared between threads.
 * selectProgram maps a MaskFxRenderState to its program. The constructor starts in the BLEND_MASK
 * state and EDIT_ACTIVITY mode, neither paused nor released.
 */
package app.mask.fx.gl;

import com.eltator.library.video.core.op.fx.mask.policy.MaskFxRenderState;
import com.eltator.library.video.core.op.fx.mask.policy.RenderMode;

import java.util.Objects;

public class MaskFxRenderer {

   public int activeProgramId = -1;

   public int activeTextureId = -1;

   public final MaskFxProgram blendMaskProgram = new PlainFx();

   public MaskFxRenderState defaultRenderState;

   public final MaskFxProgram grabOriginProgram = new GrabOriginMaskProgram();

   public final MaskFxProgram maskAlphaProgram = new MaskAlphaProgram();

   public final MaskFxRenderStage maskEditProgram = new SegToSegFx();

   public final MaskFxRenderStage maskMosaicProgram = new SegToOriFx();

   public final MaskFxRenderStage maskOverlayProgram = new OriToSegFx();

   public final MaskFxProgram originMaskProgram = new OriginMaskProgram();

   public final MaskFxProgram passThroughProgram = new QuadDrawProgram();

   /**
    * The volatile flags and states are read and written without locks, so each write is seen by
    * other threads, but compound updates are not atomic.
    */
   public volatile boolean paused;

   public volatile MaskFxRenderState pendingRenderState = null;

   public volatile boolean released;

   public volatile RenderMode renderMode;

   // Picks the program by the position of the state in its enum
   public final MaskFxProgram selectProgram(MaskFxRenderState renderState) {
      Objects.requireNonNull(renderState);
      // The mapping follows the declaration order of MaskFxRenderState: ordinal 0 gives the blend
      // program and ordinal 7 the alpha program. Reordering or inserting constants changes which
      // program is returned.
      switch(renderState.ordinal()) {
         case 0:
            return this.blendMaskProgram;
         case 1:
            return this.passThroughProgram;
         case 2:
            return this.originMaskProgram;
         case 3:
            return this.grabOriginProgram;
         case 4:
            return this.maskEditProgram;
         case 5:
            return this.maskMosaicProgram;
         case 6:
            return this.maskOverlayProgram;
         case 7:
            return this.maskAlphaProgram;
         default:
            // Reached only when the enum has more than eight constants.
            throw new EnumConstantNotPresentException(MaskFxRenderState.class, renderState.name());
      }
   }

   public MaskFxRenderer() {
      this.defaultRenderState = MaskFxRenderState.BLEND_MASK;
      this.paused = false;
      this.released = false;
      this.renderMode = RenderMode.EDIT_ACTIVITY;
   }
}
