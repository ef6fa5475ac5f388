/*
 * Copies the input frame unchanged into the output texture; AnimRenderer uses it in the normal
 * stage. ShaderProgram.draw compiles the plain texture shader on first use and then calls render,
 * which attaches the output texture to whatever framebuffer is bound, draws one full-screen strip
 * and detaches it again.
 */
package effect.anim.render;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import java.nio.ByteOrder;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public final class PassProgram extends ShaderProgram {

    /**
     * Filled by bindLocations after linking; -1 until then.
     */
    public int posLocation = -1;
    public int texCoordLocation = -1;
    public int samplerLocation = -1;

    /**
     * x, y, u, v for four vertices, read with a 16-byte stride.
     */
    public final float[] vertices = new float[4 * 4];
    public final FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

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
    public void render(@NonNull RenderInput renderContext) {
        if (!(renderContext instanceof RenderState)) return;
        final var state = ((RenderState) renderContext);
        final var isUpsideDownTexture = state.getRenderContext().inputVideoFrame.isUpsideDownTexture;
        // Same quad as the other passes: v is 1 at the top and 0 at the bottom, swapped when the
        // input texture is upside down, so the top-left corner gets v 0 for an upside-down input.
        vertices[0] = -1;
        vertices[1] = 1;
        vertices[2] = 0;
        vertices[3] = (isUpsideDownTexture ? 0 : 1);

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

        vertexBuffer.position(0);
        // put leaves the position at 16, so each pointer call below sets it first.
        vertexBuffer.put(vertices);

        final var context = state.getRenderContext();
        var frameId = context.outputVideoFrame.texId;

        // The output texture is bound first so the nearest-filter parameters land on it, not on
        // the input.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        // Draws into the output by making it the colour attachment of the framebuffer the caller
        // has bound.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, frameId, 0);
        GLES20.glViewport(0, 0, context.outputVideoFrame.width, context.outputVideoFrame.height);

        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(this.posLocation, 2, GLES20.GL_FLOAT, false, 4 * 4, vertexBuffer);
        // An offset of 2 floats points the texture coordinates at the first vertex's u; the stride
        // steps to the next vertex.
        vertexBuffer.position(2);
        GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 4 * 4, vertexBuffer);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Unit 0 carries the input, and the sampler uniform is told to read unit 0.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, context.inputVideoFrame.texId);
        GLES20.glUniform1i(samplerLocation, 0);

        GLES20.glEnableVertexAttribArray(posLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(posLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);

        // Detaches the output texture so later drawing to this framebuffer cannot change it.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, 0, 0);
    }

}
