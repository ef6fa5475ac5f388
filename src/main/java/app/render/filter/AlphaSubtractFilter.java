/*
 * Draws a full-quad pass whose output is red, with alpha equal to the main texture's alpha minus a
 * second texture's alpha. Callers go through drawSubtract or renderWithTextures. These store the
 * second texture id, run the inherited draw and then reset the id to -1. bindExtraTextures reads
 * that id to put the second texture on unit 1.
 */
package app.render.filter;

import android.opengl.GLES20;

import app.pool.ObjectPool;

import java.nio.FloatBuffer;

public final class AlphaSubtractFilter extends Filter {
    public int texture2Location;
    /**
     * Id of the subtrahend texture; -1 means none, and then bindExtraTextures binds nothing extra.
     */
    public int texture1Id = -1;

    @Override
    public void onInit() {
        super.onInit();
        texture2Location = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
    }

    public AlphaSubtractFilter() {
        // Per fragment, alphas 0.9 and 0.4 give 0.5. A larger subtrahend gives a negative value,
        // which a normalized fixed-point color target stores as 0.
        super("#version 310 es\n" +
                        "precision mediump float;\n" +
                        "in vec4 position;\n" +
                        "in vec2 inputTextureCoordinate;\n" +
                        "out vec2 textureCoordinate;\n" +
                        "\n" +
                        "void main() {\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate;\n" +
                        "}\n"

                , "#version 310 es\n" +
                        "precision mediump float;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform sampler2D inputImageTexture2;\n" +
                        "out vec4 fragColor;\n" +
                        "in vec2 textureCoordinate;\n" +
                        "\n" +
                        "void main() {\n" +
                        "    float alphaSub = texture(inputImageTexture, textureCoordinate).a - " +
                        "texture(inputImageTexture2, textureCoordinate).a;\n" +
                        "    fragColor = vec4(1., 0., 0., alphaSub);\n" +
                        "}\n");
    }

    @Override
    public void onDraw(ObjectPool pool, int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // This entry point has no subtrahend argument, so it throws; drawing goes through
        // drawSubtract.
        throw new RuntimeException("error invoked");
    }

    @Override
    public void bindExtraTextures() {
        if (texture1Id != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture1Id);
            GLES20.glUniform1i(texture2Location, 1);
        }
    }

    public void drawSubtract(ObjectPool pool, int textureId, int subtrahendId,
                             FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        renderWithTextures(pool, textureId, subtrahendId, cubeBuffer, textureBuffer);
    }

    public void renderWithTextures(ObjectPool pool, int textureId, int texture1Id,
                                   FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        this.texture1Id = texture1Id;
        super.onDraw(null, textureId, cubeBuffer, textureBuffer);
        this.texture1Id = -1;
    }

}
