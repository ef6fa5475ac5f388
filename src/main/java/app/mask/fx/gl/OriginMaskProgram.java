/*
 * Cuts the origin image out by a mask: each output pixel is the origin colour times the mask's
 * alpha. With mask alpha 0.5, an origin of (0.8, 0.6, 0.4, 1.0) becomes (0.4, 0.3, 0.2, 0.5).
 * bindTextures puts the mask on unit 0 and the origin on unit 1. draw chooses the origin's
 * coordinates by whether an origin texture was given. Nothing is drawn or cleared when
 * maskTextureId is -1.
 */
package app.mask.fx.gl;

import android.opengl.GLES20;

import mask.render.FrameTimeState;

import recognize.mask.RecognizeTrack;

public class OriginMaskProgram extends BaseMaskFxProgram {

   public int maskTextureLocation;

   public int originTextureLocation;

   public int oriCoordLocation;

   public OriginMaskProgram() {
      this.oriCoordLocation = -1;
      this.maskTextureLocation = -1;
      this.originTextureLocation = -1;
   }

   @Override
   public void linkProgram(int program) {
      // oriCoordAttr is looked up instead of the base texCoordAttr, so texCoordLocation stays -1;
      // texCoordBuffer is reused under oriCoordLocation.
      if(this.programId == 0) {
         this.posLocation = GLES20.glGetAttribLocation(program, "posAttr");
         this.maskCoordLocation = GLES20.glGetAttribLocation(program, "maskCoordAttr");
         this.oriCoordLocation = GLES20.glGetAttribLocation(program, "oriCoordAttr");
         this.maskTextureLocation = GLES20.glGetUniformLocation(program, "maskTexture");
         this.originTextureLocation = GLES20.glGetUniformLocation(program, "originTexture");
         this.programId = program;
      }
   }

   @Override
   public void createBuffers() {
      super.createBuffers();
   }

   @Override
   public String getVertexShader() {
      return "attribute highp vec2 posAttr;\nattribute highp vec2 oriCoordAttr;\nvarying highp vec2 oriCoord;\nattribute highp vec2 maskCoordAttr;\nvarying highp vec2 maskCoord;\nvoid main()\n{\n    maskCoord = maskCoordAttr;\n    oriCoord = oriCoordAttr;\n    gl_Position = vec4(posAttr, 0., 1.);\n}\n";
   }

   @Override
   public String getFragmentShader() {
      return "varying highp vec2 maskCoord;\nuniform sampler2D maskTexture;\nuniform sampler2D originTexture;\nvarying highp vec2 oriCoord;\nvoid main()\n{\n    lowp vec4 maskColor = texture2D(maskTexture, maskCoord);\n    lowp vec4 originColor = texture2D(originTexture, oriCoord);\n    gl_FragColor = originColor * maskColor.a;\n}\n";
   }

   @Override
   public void bindTextures(RecognizeTrack targetClip, FrameTimeState renderContext, int originTextureId, int maskTextureId) {
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextureId);
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 1);
      // -1 means there is no separate origin, so the input frame is bound instead; this
      // reassignment is local and does not change the value draw sees.
      if(originTextureId == -1) {
         originTextureId = renderContext.getInputFrame().texId;
      }

      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, originTextureId);
      GLES20.glUniform1i(this.maskTextureLocation, 0);
      GLES20.glUniform1i(this.originTextureLocation, 1);
   }

   @Override
   public void draw(RecognizeTrack targetClip, FrameTimeState renderContext, int originTextureId, int maskTextureId, int viewWidth, int viewHeight) {
      // Returning before glUseProgram and the clear leaves the previous target contents in place.
      if(maskTextureId == -1) {
         return;
      }

      GLES20.glUseProgram(this.programId);
      this.setViewport(viewWidth, viewHeight);
      bindTextures(targetClip, renderContext, originTextureId, maskTextureId);
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
      boolean isUpsideDownTexture = renderContext.getInputFrame().isUpsideDownTexture;
      this.vertexBuffer.position(0);
      GLES20.glVertexAttribPointer(this.posLocation, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
      this.maskCoordBuffer.position(0);
      GLES20.glVertexAttribPointer(this.maskCoordLocation, 2, GLES20.GL_FLOAT, false, 0, this.maskCoordBuffer);
      // Java passes originTextureId by value, so this still sees -1 after bindTextures substituted
      // the input frame. The input frame then gets orientation-corrected coordinates, so an
      // upside-down frame gives the top-left vertex (0,0). A separate origin texture is sampled
      // with the fixed mask coordinates, so each origin pixel is read at the same coordinates as
      // its mask pixel.
      if(originTextureId == -1) {
         this.texCoordScratch[0] = 0.0f;
         this.texCoordScratch[1] = (float)(isUpsideDownTexture ? 0 : 1);
         this.texCoordScratch[2] = 0.0f;
         this.texCoordScratch[3] = (float)(isUpsideDownTexture ? 1 : 0);
         this.texCoordScratch[4] = 1.0f;
         this.texCoordScratch[5] = (float)(isUpsideDownTexture ? 0 : 1);
         this.texCoordScratch[6] = 1.0f;
         this.texCoordScratch[7] = (float)(isUpsideDownTexture ? 1 : 0);
         this.texCoordBuffer.position(0);
         this.texCoordBuffer.put(this.texCoordScratch).position(0);
         GLES20.glVertexAttribPointer(this.oriCoordLocation, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
      } else {
         this.maskCoordBuffer.position(0);
         GLES20.glVertexAttribPointer(this.oriCoordLocation, 2, GLES20.GL_FLOAT, false, 0, this.maskCoordBuffer);
      }

      // oriCoordAttr is enabled in both branches because one of the two buffers was bound to it
      // above.
      GLES20.glEnableVertexAttribArray(this.posLocation);
      GLES20.glEnableVertexAttribArray(this.maskCoordLocation);
      GLES20.glEnableVertexAttribArray(this.oriCoordLocation);
      GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
      GLES20.glDisableVertexAttribArray(this.posLocation);
      GLES20.glDisableVertexAttribArray(this.maskCoordLocation);
      GLES20.glDisableVertexAttribArray(this.oriCoordLocation);
   }
}
