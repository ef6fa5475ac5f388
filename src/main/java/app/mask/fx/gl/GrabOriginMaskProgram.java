/*
 * Draws the input frame with a tinted mask overlay, or the input frame alone when no mask texture
 * is given. bindTextures puts the input frame on unit 0, the mask on unit 1 and the origin image
 * on unit 2, and sets the flags the fragment shader reads. The inherited draw supplies the
 * orientation-corrected texCoord and the fixed maskCoord. Output alpha is 1 only where maskCoord
 * lies strictly between 0 and 1 on both axes.
 */
package app.mask.fx.gl;

import android.opengl.GLES20;

import mask.render.FrameTimeState;

import recognize.mask.RecognizeTrack;

public class GrabOriginMaskProgram extends BaseMaskFxProgram implements ShaderReleasable {

   public int maskTextureLocation;

   public int originTextureLocation;

   public int onlySamplerLocation;

   public int useGrabOriginLocation;

   public GrabOriginMaskProgram() {
      this.onlySamplerLocation = -1;
      this.useGrabOriginLocation = -1;
      this.maskTextureLocation = -1;
      this.originTextureLocation = -1;
   }

   @Override
   public void linkProgram(int program) {
      // Locations are looked up only on the first link; a later call with another program is
      // ignored while programId is nonzero.
      if(this.programId == 0) {
         this.posLocation = GLES20.glGetAttribLocation(program, "posAttr");
         this.texCoordLocation = GLES20.glGetAttribLocation(program, "texCoordAttr");
         this.maskCoordLocation = GLES20.glGetAttribLocation(program, "maskCoordAttr");
         this.onlySamplerLocation = GLES20.glGetUniformLocation(program, "onlySampler");
         this.maskTextureLocation = GLES20.glGetUniformLocation(program, "maskTexture");
         this.originTextureLocation = GLES20.glGetUniformLocation(program, "originTexture");
         this.useGrabOriginLocation = GLES20.glGetUniformLocation(program, "useGrabOrigin");
         // The sampler uniform is set to unit 0, the unit where bindTextures binds the input
         // frame.
         GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sampler"), 0);
         this.programId = program;
      }
   }

   @Override
   public void createBuffers() {
      super.createBuffers();
   }

   @Override
   public String getVertexShader() {
      return "attribute highp vec2 posAttr;\nattribute highp vec2 texCoordAttr;\nvarying highp vec2 texCoord;\nattribute highp vec2 maskCoordAttr;\nvarying highp vec2 maskCoord;\nvoid main()\n{\n    texCoord = texCoordAttr;\n    maskCoord = maskCoordAttr;\n    gl_Position = vec4(posAttr, 0., 1.);\n}\n";
   }

   @Override
   public String getFragmentShader() {
      // Worked values: with onlySampler 0, mask alpha 1 and origin red 0.2, the tint weight is 1 ×
      // 0.5, so red becomes mix(0.2, 1.0, 0.5) = 0.6. With onlySampler 1 the colour is the plain
      // sampler colour. sign(0) is 0, so maskCoord exactly on 0 or 1 gives maskArea 0.
      return "uniform sampler2D sampler;\n   varying highp vec2 texCoord;\n   varying highp vec2 maskCoord;\n   uniform sampler2D maskTexture;\n   uniform sampler2D originTexture;\n   uniform lowp float onlySampler;\n   uniform int useGrabOrigin;\n   void main()\n   {\n       lowp vec4 samplerColor = texture2D(sampler, texCoord);\n       lowp vec4 maskColor = texture2D(maskTexture, maskCoord);\n       lowp vec4 originColor = texture2D(originTexture, useGrabOrigin == 1 ? maskCoord : texCoord);\n       lowp float maskArea = 1.0;\n       maskArea = maskArea * max(sign(maskCoord.y),0.0);\n       maskArea = maskArea * max(sign(1.0 - maskCoord.y),0.0);\n       maskArea = maskArea * max(sign(maskCoord.x),0.0);\n       maskArea = maskArea * max(sign(1.0 - maskCoord.x),0.0);\n       lowp vec4 mask = vec4(1.,.2,.4,.5);\n       gl_FragColor = vec4(           mix(originColor.r,mask.r,maskColor.a * mask.a) * maskArea * (1. - onlySampler) + samplerColor.r * onlySampler,\n           mix(originColor.g,mask.g,maskColor.a * mask.a) * maskArea * (1. - onlySampler) + samplerColor.g * onlySampler,\n           mix(originColor.b,mask.b,maskColor.a * mask.a) * maskArea * (1. - onlySampler) + samplerColor.b * onlySampler,\n           maskArea       );\n   }";
   }

   @Override
   public void bindTextures(RecognizeTrack targetClip, FrameTimeState renderContext, int originTextureId, int maskTextureId) {
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderContext.getInputFrame().texId);
      GLES20.glTexParameteri(3553, 10241, 9728);
      GLES20.glTexParameteri(3553, 10240, 9728);
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 1);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextureId);
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 2);
      // An originTextureId of -1 falls back to the input frame, and useGrabOrigin 0 then samples
      // it with texCoord, the orientation-corrected coordinates. A real origin texture is sampled
      // with maskCoord instead.
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, originTextureId == -1 ? renderContext.getInputFrame().texId : originTextureId);
      GLES20.glUniform1i(this.maskTextureLocation, 1);
      GLES20.glUniform1i(this.originTextureLocation, 2);
      GLES20.glUniform1i(this.useGrabOriginLocation, originTextureId == -1 ? 0 : 1);
      // Any negative mask id, not just -1, switches the shader to output the sampler colour only.
      float v = maskTextureId < 0 ? 1.0f : 0.0f;
      GLES20.glUniform1f(this.onlySamplerLocation, v);
   }

   @Override
   public void releaseShader() {
      if(this.programId == 0) {
         GLES20.glDeleteShader(this.programId);
         this.programId = 0;
      }
   }
}
