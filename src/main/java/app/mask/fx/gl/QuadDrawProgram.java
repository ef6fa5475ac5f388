/*
 * Draws a quad as a four-vertex triangle strip from the positions in vertexCoords, with a fragment
 * shader that writes transparent black (0,0,0,0) to every pixel it covers. linkProgram must run
 * before draw so that posLocation and programId are set, and createBuffers must fill vertexBuffer
 * first. No textures or texture coordinates are used.
 */
package app.mask.fx.gl;

import android.opengl.GLES20;

import app.util.StringHelpers;

import mask.render.FrameTimeState;

import recognize.mask.RecognizeTrack;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class QuadDrawProgram extends BaseMaskFxProgram {

    @Override
    public void linkProgram(int paramInt) {
        // Only the first linked program id is kept; later calls with another id are ignored while
        // programId is non-zero.
        if (this.programId == 0) {
            this.posLocation = GLES20.glGetAttribLocation(paramInt, "posAttr");
            this.programId = paramInt;
        }
    }

    @Override
    public void createBuffers() {
        // Four bytes per float. vertexCoords needs at least eight values, since draw reads four
        // vertices of two floats each.
        this.vertexBuffer = StringHelpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(this.vertexCoords.length * 4));
        this.vertexBuffer.put(this.vertexCoords);
        this.texCoordBuffer = null;
        this.maskCoordBuffer = null;
    }

    @Override
    public String getVertexShader() {
        StringBuilder sb = new StringBuilder();
        sb.append("attribute highp vec2 posAttr;\n");
        sb.append("void main()\n");
        sb.append("{\n");
        sb.append("    gl_Position = vec4(posAttr, 0., 1.);\n");
        sb.append("}\n");
        return sb.toString();
    }

    @Override
    public String getFragmentShader() {
        StringBuilder sb = new StringBuilder();
        sb.append("void main()\n");
        sb.append("{\n");
        sb.append("    gl_FragColor = vec4(       0.,       0.,       0.,       0.     );");
        sb.append("}\n");
        return sb.toString();
    }

    @Override
    public void bindTextures(RecognizeTrack paramClip, FrameTimeState paramReadyState, int inBufferWidth, int inBufferHeight) {
    }

    @Override
    public void draw(RecognizeTrack paramClip, FrameTimeState paramReadyState, int inBufferWidth, int inBufferHeight, int outBufferWidth, int outBufferHeight) {
        GLES20.glUseProgram(this.programId);
        setViewport(outBufferWidth, outBufferHeight);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        ((Buffer) this.vertexBuffer).position(0);
        GLES20.glVertexAttribPointer(this.posLocation, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.posLocation);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.posLocation);
    }
}
