/*
 * Blends an origin image over a mosaic cell texture, using the origin's alpha as the weight, and
 * writes opaque output. createBuffers decodes the cell bitmap from app resources, uploads it as a
 * GL texture and fills the quad buffer. destroy frees that texture and bitmap before the base
 * cleanup, so createBuffers must have run first.
 */
package app.mask.fx.gl;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.core.VideoUtils;
import app.util.StringHelpers;

import com.eltator.library.video.core.R;

import mask.render.FrameTimeState;

import recognize.mask.RecognizeTrack;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class MosaicProgram extends BaseMaskFxProgram {

   public Bitmap cellBitmap;

   public int cellTexture;

   public int coordScaleXLocation;

   public int coordScaleYLocation;

   public int mosaicLocation;

   public int originLocation;

   public MosaicProgram() {
      // Both scale locations are looked up as vertex attributes, matching the float attributes in
      // the vertex shader.
      this.coordScaleXLocation = -1;
      this.coordScaleYLocation = -1;
   }

   @Override
   public void linkProgram(int program) {
      if(this.programId == 0) {
         this.posLocation = GLES20.glGetAttribLocation(program, "posAttr");
         this.texCoordLocation = GLES20.glGetAttribLocation(program, "texCoordAttr");
         this.coordScaleXLocation = GLES20.glGetAttribLocation(program, "coordScaleX");
         this.coordScaleYLocation = GLES20.glGetAttribLocation(program, "coordScaleY");
         this.mosaicLocation = GLES20.glGetUniformLocation(program, "mosaic");
         this.originLocation = GLES20.glGetUniformLocation(program, "origin");
         this.programId = program;
      }
   }

   @Override
   public void createBuffers() {
      // Needs VideoUtils.appContext to be set and a GL context current on this thread, because the
      // texture calls act on that context.
      Resources res = VideoUtils.appContext.getResources();
      this.cellBitmap = BitmapFactory.decodeResource(res, R.drawable.bg_mosaic_cell);
      int[] textures = new int[1];
      GLES20.glGenTextures(1, textures, 0);
      GLES20.glBindTexture(3553, textures[0]);
      GLES20.glTexParameteri(3553, 10242, 10497);
      GLES20.glTexParameteri(3553, 10243, 10497);
      GLES20.glTexParameteri(3553, 10241, 9728);
      GLES20.glTexParameteri(3553, 10240, 9728);
      GLUtils.texImage2D(3553, 0, this.cellBitmap, 0);
      this.cellTexture = textures[0];
      FloatBuffer buf = StringHelpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(this.vertexCoords.length * 4));
      this.vertexBuffer = buf;
      buf.put(this.vertexCoords);
      // texCoordBuffer is allocated but left empty, and unlike the base class no maskCoordBuffer
      // is created.
      this.texCoordBuffer = StringHelpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(this.texCoordScratch.length * 4));
   }

   @Override
   public String getVertexShader() {
      // bgCoord scales texCoord per axis. With coordScaleX 4 and coordScaleY 2, texCoord (0.5,
      // 0.5) becomes (2.0, 1.0), so the cell texture spans four widths and two heights. How
      // coordinates beyond 1 are sampled depends on the wrap parameters set in createBuffers.
      return "attribute highp vec2 posAttr;\nattribute float coordScaleX;\nattribute float coordScaleY;\nattribute highp vec2 texCoordAttr;\nvarying highp vec2 texCoord;\nvarying highp vec2 bgCoord;\nvoid main()\n{\n    texCoord = texCoordAttr;\n    bgCoord = vec2(texCoordAttr.x * coordScaleX, texCoordAttr.y * coordScaleY);\n    gl_Position = vec4(posAttr, 0., 1.);\n}\n";
   }

   @Override
   public void bindTextures(RecognizeTrack targetClip, FrameTimeState renderContext, int originTextureId, int maskTextureId) {
   }

   @Override
   public void destroy() {
      int[] textures = new int[]{this.cellTexture};
      GLES20.glDeleteTextures(1, textures, 0);
      // cellBitmap is null if createBuffers never ran, and then this throws before the base
      // cleanup.
      this.cellBitmap.recycle();
      super.destroy();
   }

   @Override
   public String getFragmentShader() {
      // Example: origin alpha 0.25, origin red 0.8 and mosaic red 0.4 give 0.8×0.25 + 0.4×0.75 =
      // 0.5; alpha 1 shows only the origin and alpha 0 only the mosaic.
      return "uniform sampler2D mosaic;\nuniform sampler2D origin;\nvarying highp vec2 bgCoord;\nvarying highp vec2 texCoord;\nvoid main()\n{\n    lowp vec4 mosaicColor = texture2D(mosaic, bgCoord);\n    lowp vec4 originColor = texture2D(origin, texCoord);\n    lowp float alpha = originColor.a;\n    gl_FragColor = vec4(       (originColor.r * alpha) + (mosaicColor.r * (1. - alpha)),        (originColor.g * alpha) + (mosaicColor.g * (1. - alpha)),        (originColor.b * alpha) + (mosaicColor.b * (1. - alpha)),        1.    );\n}\n";
   }
}
