/*
 * Contract for one full-screen GL effect pass: shader sources, linking, buffer allocation, texture
 * binding, drawing and release; the implementations shown need linkProgram and createBuffers
 * before draw.
 */
package app.mask.fx.gl;

import mask.render.FrameTimeState;

import recognize.mask.RecognizeTrack;

public interface MaskFxProgram {

   void bindTextures(RecognizeTrack targetClip, FrameTimeState renderContext, int originTextureId,
                                   int maskTextureId);

   void createBuffers();

   void destroy();

   void draw(RecognizeTrack targetClip, FrameTimeState renderContext, int originTextureId, int maskTextureId, int viewWidth, int viewHeight);

   int getProgram();

   String getFragmentShader();

   String getVertexShader();

   void linkProgram(int program);

}
