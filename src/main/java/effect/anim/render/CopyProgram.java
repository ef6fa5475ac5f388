/*
 * Renders the hold frame twice: first into an offscreen target it owns, which becomes the snapshot
 * later passes read through RenderState.sourceTexture, then into the output texture of the host
 * render context. ShaderProgram.draw compiles the plain texture shader and then calls render;
 * release frees both the program and the offscreen target. One set of four interleaved vertices
 * (x, y, u, v) serves both draws.
 */
package effect.anim.render;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import java.nio.ByteOrder;
import app.media.render.RenderTarget;

import com.meicam.sdk.NvsCustomVideoFx;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public final class CopyProgram extends ShaderProgram {

    /**
     * Attribute and uniform locations, filled by bindLocations after the program is linked; -1
     * until then.
     */
    public int posLocation = -1;
    public int texCoordLocation = -1;
    public int samplerLocation = -1;

    /**
     * Four vertices of four floats each, x, y, u, v, in triangle-strip order.
     */
    public final float[] vertices = new float[4 * 4];
    /**
     * Direct buffer in native byte order because GL reads it by pointer; 16 floats take 64 bytes.
     */
    public final FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    /**
     * Offscreen snapshot target, created on the first render after a release from that frame's
     * input width and height, and reused by later frames until the next release.
     */
    public volatile RenderTarget frameBuffer;

    @Override
    public String vertexSource() {
        return "attribute highp vec2 posAttr;\n" +
                "attribute highp vec2 texCoordAttr;\n" +
                "varying highp vec2 texCoord;\n" +
                "void main()\n" +
                "{\n" +
                "    texCoord = texCoordAttr;\n" +
                "    gl_Position = vec4(posAttr, 0., 1.);\n" +
                "}\n";
    }

    @Override
    public String fragmentSource() {
        return "uniform sampler2D sampler;\n" +
                "varying highp vec2 texCoord;\n" +
                "void main()\n" +
                "{\n" +
                "    lowp vec4 samplerColor = texture2D(sampler, texCoord);\n" +
                "    gl_FragColor = samplerColor;\n" +
                "}\n";
    }

    @Override
    public void bindLocations(int program) {
        posLocation = GLES20.glGetAttribLocation(program, "posAttr");
        texCoordLocation = GLES20.glGetAttribLocation(program, "texCoordAttr");
        samplerLocation = GLES20.glGetUniformLocation(program, "sampler");
    }

    @Override
    public void release() {
        super.release();
        // Reads the volatile field once so the checks and deletes act on one object.
        final var target = frameBuffer;
        if (target != null) {
            final int[] textures = target.textures;
            if (textures != null) {
                GLES20.glDeleteTextures(textures.length, textures, 0);
                // Nulling the arrays keeps the target from holding names that are already deleted.
                target.textures = null;
            }
            final int[] framebuffers = target.framebuffers;
            if (framebuffers != null) {
                GLES20.glDeleteFramebuffers(framebuffers.length, framebuffers, 0);
                target.framebuffers = null;
            }
        }
        frameBuffer = null;
    }

    @Override
    public void render(@NonNull RenderInput renderContext) {
        if (!(renderContext instanceof RenderState)) return;
        final var state = ((RenderState) renderContext);
        final var isUpsideDownTexture = state.getRenderContext().inputVideoFrame.isUpsideDownTexture;
        // Top-left corner; v is 1 at the top unless the input texture is upside down, which swaps
        // 0 and 1 to flip it vertically.
        vertices[0] = -1;
        vertices[1] = 1;
        vertices[2] = 0;
        vertices[3] = (isUpsideDownTexture ? 0 : 1);

        // Bottom-left, then top-right and bottom-right: this strip order makes two triangles
        // covering the whole clip square.
        vertices[4] = -1;
        vertices[5] = -1;
        vertices[6] = 0;
        vertices[7] = (isUpsideDownTexture ? 1 : 0);

        vertices[8] = 1;
        vertices[9] = 1;
        vertices[10] = 1;
        vertices[11] = (isUpsideDownTexture ? 0 : 1);

        vertices[12] = 1;
        vertices[13] = -1;
        vertices[14] = 1;
        vertices[15] = (isUpsideDownTexture ? 1 : 0);

        // The put advances the position to 16, so each pointer setup below sets it again first.
        vertexBuffer.position(0);
        vertexBuffer.put(vertices);

        final var context = state.getRenderContext();
        final var frameWidth = context.inputVideoFrame.width;
        final var frameHeight = context.inputVideoFrame.height;
        final var vW = context.outputVideoFrame.width;

        if (frameBuffer == null) {
            frameBuffer = new RenderTarget(frameWidth, frameHeight);
        }

        // Draw the input frame into the offscreen target, keeping the previous binding to restore it
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, frameBuffer.previousFramebuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer.framebuffers[0]);
        GLES20.glViewport(0, 0, frameWidth, frameHeight);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        vertexBuffer.position(0);
        // Stride is 16 bytes, one vertex; moving the position to 2 starts the texture-coordinate
        // pointer at the u of the first vertex.
        GLES20.glVertexAttribPointer(this.posLocation, 2, GLES20.GL_FLOAT, false, 4 * 4, vertexBuffer);
        vertexBuffer.position(2);
        GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 4 * 4, vertexBuffer);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, context.inputVideoFrame.texId);
        GLES20.glUniform1i(samplerLocation, 0);

        GLES20.glEnableVertexAttribArray(posLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(posLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);

        // Restores the binding saved above, so the second draw goes to the host's framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer.previousFramebuffer[0]);
        GLES20.glViewport(0, 0, context.outputVideoFrame.width, context.outputVideoFrame.height);

        // The snapshot texture is passed on to TransitionProgram, which samples it as the origin
        // on the wipe frames.
        state.sourceTexture = frameBuffer.textures[0];
        // Binding the output texture here makes the nearest-filter settings apply to it rather
        // than to the input.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, state.getRenderContext().outputVideoFrame.texId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        // Attaches the output texture as colour target of the restored framebuffer, so the second
        // draw writes into the output frame.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, state.getRenderContext().outputVideoFrame.texId, 0);

        NvsCustomVideoFx.RenderContext context2 = state.getRenderContext();
        GLES20.glViewport(0, 0, context2.outputVideoFrame.width, context2.outputVideoFrame.height);

        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(this.posLocation, 2, GLES20.GL_FLOAT, false, 4 * 4, vertexBuffer);
        vertexBuffer.position(2);
        GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 4 * 4, vertexBuffer);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Samples the live input again rather than the snapshot, so the hold frame itself shows
        // the input unchanged.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, context2.inputVideoFrame.texId);
        GLES20.glUniform1i(samplerLocation, 0);

        GLES20.glEnableVertexAttribArray(posLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(posLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);


        // Detaches the output texture so the host framebuffer is not left writing into it.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, 0, 0);
    }

}
