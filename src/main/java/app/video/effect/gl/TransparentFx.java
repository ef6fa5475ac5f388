/*
 * Fills each output frame with fully transparent black by drawing a full-frame quad with a shader
 * that writes zero to every channel. QuadDrawProgram holds the position buffer and location.
 * onInit creates its buffers, onProgramLinked registers the compiled program with it, and onRender
 * draws through it instead of calling drawFrame.
 */
package app.video.effect.gl;

import android.opengl.GLES20;

import com.meicam.sdk.NvsCustomVideoFx;

import app.mask.fx.gl.BaseMaskFxProgram;
import app.mask.fx.gl.QuadDrawProgram;

public class TransparentFx extends GlShaderFx {
    public final QuadDrawProgram quadProgram = new QuadDrawProgram();

    @Override
    public String vertexShaderSource() {
        return "attribute highp vec2 posAttr;\nvoid main()\n{\n    gl_Position = vec4(posAttr, 0., 1.);\n}\n";
    }

    @Override
    public String fragmentShaderSource() {
        return "void main()\n{\n    gl_FragColor = vec4(       0.,       0.,       0.,       0.     );}\n";
    }

    @Override
    public void onProgramLinked(int programId) {
        // A quad program with no id takes the newly linked one. Otherwise its existing id is kept,
        // and in both cases that id becomes this effect's program.
        BaseMaskFxProgram baseProgram = quadProgram;
        if (baseProgram.programId == 0) {
            baseProgram.posLocation = GLES20.glGetAttribLocation(programId, "posAttr");
            baseProgram.programId = programId;
        }
        program = quadProgram.programId;
    }

    /**
     * Same attach, draw and detach sequence as the base onRender, but it draws through quadProgram
     * directly.
     */
    @Override
    public void onRender(NvsCustomVideoFx.RenderContext context) {
        if (!prepareProgram()) {
            return;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, context.outputVideoFrame.texId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, context.outputVideoFrame.texId, 0);
        GLES20.glUseProgram(program);
        quadProgram.draw(null, null, -1, -1,
                context.outputVideoFrame.width, context.outputVideoFrame.height);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, 0, 0);
    }

    @Override
    public void drawFrame(NvsCustomVideoFx.RenderContext context) {
        quadProgram.draw(null, null, -1, -1,
                context.outputVideoFrame.width, context.outputVideoFrame.height);
    }

    @Override
    public void onInit() {
        quadProgram.createBuffers();
    }

    @Override
    public void releaseResources() {
        quadProgram.destroy();
    }
}
