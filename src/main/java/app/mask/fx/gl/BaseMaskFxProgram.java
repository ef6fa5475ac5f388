/*
 * Shared base for full-screen mask effect passes. It keeps a quad, per-draw texture coordinates
 * and fixed mask coordinates in direct float buffers, plus the id of the linked program.
 * Subclasses fill the attribute and uniform locations in linkProgram and bind their own textures
 * in bindTextures. createBuffers must run before draw, which reads all three buffers. destroy
 * releases the buffers and the program, and a programId of 0 means no program is linked.
 */
package app.mask.fx.gl;

import android.opengl.GLES20;

import app.util.StringHelpers;

import mask.render.FrameTimeState;

import recognize.mask.RecognizeTrack;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

abstract public class BaseMaskFxProgram implements MaskFxProgram {

   // Texture coordinates of the full quad, also used for the mask
   public final float[] defaultTexCoords = {0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F, 1.0F};

   /**
    * Holds defaultTexCoords; the put in createBuffers leaves its position at the end, so draw
    * rewinds it before handing it to GL.
    */
   public FloatBuffer maskCoordBuffer;

   /**
    * Attribute locations stay -1 until a subclass's linkProgram looks them up.
    */
   public int maskCoordLocation = -1;

   public int posLocation = -1;

   /**
    * 0 until linkProgram stores a program; destroy deletes it and sets it back to 0.
    */
   public int programId = 0;

   // Refilled on every draw depending on the texture orientation
   public final float[] texCoordScratch = new float[8];

   public FloatBuffer texCoordBuffer;

   public int texCoordLocation = -1;

   public FloatBuffer vertexBuffer;

   // Full-screen quad drawn as a triangle strip
   public final float[] vertexCoords = {-1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F, -1.0F};

   @Override
   public void createBuffers() {
      // Each buffer is direct and sized at 4 bytes per float, so 8 floats take 32 bytes;
      // texCoordBuffer is only allocated here and is filled on each draw.
      FloatBuffer buf = StringHelpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(this.vertexCoords.length * 4));
      this.vertexBuffer = buf;
      buf.put(vertexCoords);
      this.texCoordBuffer = StringHelpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(this.texCoordScratch.length * 4));
      FloatBuffer buf2 = StringHelpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(this.defaultTexCoords.length * 4));
      this.maskCoordBuffer = buf2;
      buf2.put(this.defaultTexCoords);
   }

   @Override
   public int getProgram() {
      return this.programId;
   }

   @Override
   public String getVertexShader() {
      return "attribute highp vec2 posAttr;\nattribute highp vec2 texCoordAttr;\nvarying highp vec2 texCoord;\nattribute highp vec2 maskCoordAttr;\nvarying highp vec2 maskCoord;\nvoid main()\n{\n    texCoord = texCoordAttr;\n    maskCoord = maskCoordAttr;\n    gl_Position = vec4(posAttr, 0., 1.);\n}\n";
   }

   @Override
   public void destroy() {
      // clear only resets position and limit; nulling the fields means draw cannot run again until
      // createBuffers is called.
      FloatBuffer floatBuffer = this.vertexBuffer;
      if(floatBuffer != null) {
         ((Buffer)floatBuffer).clear();
         this.vertexBuffer = null;
      }

      FloatBuffer floatBuffer2 = this.texCoordBuffer;
      if(floatBuffer2 != null) {
         ((Buffer)floatBuffer2).clear();
         this.texCoordBuffer = null;
      }

      FloatBuffer floatBuffer3 = this.maskCoordBuffer;
      if(floatBuffer3 != null) {
         ((Buffer)floatBuffer3).clear();
         this.maskCoordBuffer = null;
      }

      if(this.programId != 0) {
         GLES20.glDeleteProgram(this.programId);
         this.programId = 0;
      }
   }

   @Override
   public void draw(RecognizeTrack targetClip, FrameTimeState renderContext, int originTextureId, int maskTextureId, int viewWidth, int viewHeight) {
      // The program must be current before bindTextures, because the glUniform calls there act on
      // the current program.
      GLES20.glUseProgram(this.programId);
      this.setViewport(viewWidth, viewHeight);
      bindTextures(targetClip, renderContext, originTextureId, maskTextureId);
      // bindTextures may leave another unit active (GrabOriginMaskProgram ends on unit 2), so this
      // switches back to unit 0.
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
      boolean isUpsideDownTexture = renderContext.getInputFrame().isUpsideDownTexture;
      this.vertexBuffer.position(0);
      GLES20.glVertexAttribPointer(this.posLocation, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
      // Vertices run top-left, bottom-left, top-right, bottom-right. For an upright texture the
      // top-left vertex gets y 1 and the bottom-left gets y 0. An upside-down texture swaps them,
      // so the top-left becomes (0,0) and the image flips vertically.
      this.texCoordScratch[0] = 0.0f;
      this.texCoordScratch[1] = (float)(isUpsideDownTexture ? 0 : 1);
      this.texCoordScratch[2] = 0.0f;
      this.texCoordScratch[3] = (float)(isUpsideDownTexture ? 1 : 0);
      this.texCoordScratch[4] = 1.0f;
      this.texCoordScratch[5] = (float)(isUpsideDownTexture ? 0 : 1);
      this.texCoordScratch[6] = 1.0f;
      this.texCoordScratch[7] = (float)(isUpsideDownTexture ? 1 : 0);
      // The position is reset before put so the 8 floats overwrite from the start, and reset again
      // so GL reads from the start.
      this.texCoordBuffer.position(0);
      this.texCoordBuffer.put(this.texCoordScratch).position(0);
      GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
      // Mask coordinates never change: the top-left vertex samples mask (0,0) whatever the input
      // frame's orientation.
      this.maskCoordBuffer.position(0);
      GLES20.glVertexAttribPointer(this.maskCoordLocation, 2, GLES20.GL_FLOAT, false, 0, this.maskCoordBuffer);
      // Arrays are enabled only around the draw and disabled afterwards, so the next program using
      // these locations does not inherit them.
      GLES20.glEnableVertexAttribArray(this.posLocation);
      GLES20.glEnableVertexAttribArray(this.texCoordLocation);
      GLES20.glEnableVertexAttribArray(this.maskCoordLocation);
      GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
      GLES20.glDisableVertexAttribArray(this.posLocation);
      GLES20.glDisableVertexAttribArray(this.texCoordLocation);
      GLES20.glDisableVertexAttribArray(this.maskCoordLocation);
   }

   /**
    * Each draw starts from a transparent black target, so the pass's output replaces whatever was
    * there before.
    */
   public void setViewport(int width, int height) {
      GLES20.glViewport(0, 0, width, height);
      GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
   }
}
