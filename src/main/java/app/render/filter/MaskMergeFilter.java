/*
 * Merges an original mask and an added mask by alpha using four inputs: the two masks and a
 * dilated copy of each, on units 0 to 3. Per fragment the output is red with alpha max(origin +
 * added, min(dilatedOrigin, dilatedAdded)). drawMerge and renderWithTextures store the three extra
 * ids, run the inherited draw and then reset the ids to -1. bindExtraTextures binds each id that
 * is set.
 */
package app.render.filter;

import android.opengl.GLES20;

import app.pool.ObjectPool;

import java.nio.FloatBuffer;

public final class MaskMergeFilter extends Filter {
    public int texture2Location;
    public int texture3Location;
    public int texture4Location;
    /**
     * Each textureNId feeds the uniform inputImageTexture(N+1) on unit N, and -1 means that unit
     * is left unbound.
     */
    public int texture1Id = -1;
    public int texture2Id = -1;
    public int texture3Id = -1;

    @Override
    public void onInit() {
        super.onInit();
        texture2Location = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
        texture3Location = GLES20.glGetUniformLocation(programId, "inputImageTexture3");
        texture4Location = GLES20.glGetUniformLocation(programId, "inputImageTexture4");
    }

    public MaskMergeFilter() {
        // The min term fills places where both dilated masks are present even if neither raw mask
        // is. For example, origin 0 and added 0 with dilated values 0.9 and 0.7 give 0.7. A sum
        // above 1, such as 0.6 + 0.6, is stored as 1 on a normalized fixed-point target.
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
                        "uniform sampler2D inputImageTexture3;\n" +
                        "uniform sampler2D inputImageTexture4;\n" +
                        "out vec4 fragColor;\n" +
                        "in vec2 textureCoordinate;\n" +
                        "\n" +
                        "void main() {\n" +
                        "    float originAlpha = texture(inputImageTexture, textureCoordinate).a;\n" +
                        "    float addAlpha = texture(inputImageTexture2, textureCoordinate).a;\n" +
                        "    float dilatedOriginAlpha = texture(inputImageTexture3, textureCoordinate).a;\n" +
                        "    float dilatedAddAlpha = texture(inputImageTexture4, textureCoordinate).a;\n" +
                        "    float finalAlpha = max((originAlpha + addAlpha), min(dilatedOriginAlpha, dilatedAddAlpha));\n" +
                        "    fragColor = vec4(1., 0., 0., finalAlpha);\n" +
                        "}\n");
    }

    @Override
    public void onDraw(ObjectPool pool, int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // No extra textures can be passed here, so direct calls throw; drawing goes through
        // drawMerge.
        throw new RuntimeException("error invoked");
    }

    @Override
    public void bindExtraTextures() {
        if (texture1Id != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture1Id);
            GLES20.glUniform1i(texture2Location, 1);
        }
        if (texture2Id != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2Id);
            GLES20.glUniform1i(texture3Location, 2);
        }
        if (texture3Id != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture3Id);
            GLES20.glUniform1i(texture4Location, 3);
        }
    }

    /**
     * origin is the main texture, and added, dilatedOrigin and dilatedAdded go to units 1, 2 and 3
     * in that order. Swapping the two raw masks, or the two dilated ones, leaves the result
     * unchanged. Swapping a raw mask with a dilated one changes the result.
     */
    public void drawMerge(ObjectPool pool, int origin, int added, int dilatedOrigin, int dilatedAdded,
                          FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        renderWithTextures(pool, origin, added, dilatedOrigin, dilatedAdded, cubeBuffer, textureBuffer);
    }

    /**
     * 合并：max(原mask + 新增mask, min(原mask膨胀, 新增mask膨胀))
     */
    public void renderWithTextures(ObjectPool pool, int textureId, int texture1Id, int texture2Id, int texture3Id,
                                   FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        this.texture1Id = texture1Id;
        this.texture2Id = texture2Id;
        this.texture3Id = texture3Id;
        super.onDraw(null, textureId, cubeBuffer, textureBuffer);
        // Resetting the ids keeps a later draw from binding textures left over from this call.
        this.texture1Id = -1;
        this.texture2Id = -1;
        this.texture3Id = -1;
    }

}
