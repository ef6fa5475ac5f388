/*
 * Blends two masks by alpha. Per fragment it takes the modified mask from the main texture, the
 * temporary mask from unit 1 and a weight from unit 2, and outputs red with alpha equal to
 * tempMask plus weight times (modifiedMask minus tempMask). drawBlend and renderWithTextures store
 * the two extra ids, run the inherited draw, then reset both ids to -1. bindExtraTextures binds
 * whichever of the two ids is set.
 */
package app.render.filter;

import android.opengl.GLES20;

import app.pool.ObjectPool;

import java.nio.FloatBuffer;

public final class MaskBlendFilter extends Filter {
    public int texture2Location;
    /**
     * Feeds the inputImageTexture2 sampler on unit 1; -1 skips binding.
     */
    public int texture1Id = -1;

    public int texture3Location;
    /**
     * Feeds the inputImageTexture3 sampler on unit 2; -1 skips binding.
     */
    public int texture2Id = -1;

    @Override
    public void onInit() {
        super.onInit();
        texture2Location = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
        texture3Location = GLES20.glGetUniformLocation(programId, "inputImageTexture3");
    }

    public MaskBlendFilter() {
        // A weight of 0 keeps the temporary mask and a weight of 1 takes the modified one. For
        // example, modified 0.8, temporary 0.2 and weight 0.5 give 0.5 × 0.6 + 0.2 = 0.5. Where
        // the weight is 0, the modified mask has no effect at all.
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
                        "out vec4 fragColor;\n" +
                        "in vec2 textureCoordinate;\n" +
                        "\n" +
                        "void main() {\n" +
                        "    float modifiedMaskAlpha = texture(inputImageTexture, textureCoordinate).a;\n" +
                        "    float tempMaskAlpha = texture(inputImageTexture2, textureCoordinate).a;\n" +
                        "    float dilatedSubAlpha = texture(inputImageTexture3, textureCoordinate).a;\n" +
                        "    float finalAlpha = dilatedSubAlpha * (modifiedMaskAlpha - tempMaskAlpha) + tempMaskAlpha;\n" +
                        "    fragColor = vec4(1., 0., 0., finalAlpha);\n" +
                        "//    fragColor = vec4(1., 0., 0., dilatedSubAlpha);\n" +
                        "//    fragColor = vec4(1., 0., 0., tempMaskAlpha - modifiedMaskAlpha);\n" +
                        "//    fragColor = vec4(1., 0., 0., dilatedSubAlpha * (tempMaskAlpha - modifiedMaskAlpha));\n" +
                        "//    fragColor = vec4(1., 0., 0., dilatedSubAlpha * (modifiedMaskAlpha - tempMaskAlpha));\n" +
                        "}\n");
    }

    @Override
    public void onDraw(ObjectPool pool, int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // This entry point cannot carry the two extra textures, so direct calls throw; drawing
        // goes through drawBlend.
        throw new RuntimeException("error invoked");
    }

    @Override
    public void bindExtraTextures() {
        // Each id is checked on its own, so either texture can be bound without the other. The
        // unit numbers given to glUniform1i must match the units activated just above.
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
    }

    /**
     * textureId is sampled as the modified mask, texture1Id as the temporary mask and texture2Id
     * as the weight, so swapping the first two reverses the direction of the blend.
     */
    public void drawBlend(ObjectPool pool, int textureId, int texture1Id, int texture2Id,
                          FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        renderWithTextures(pool, textureId, texture1Id, texture2Id, cubeBuffer, textureBuffer);
    }

    /**
     * 以膨胀后的差值mask为权重，在临时mask与修改后mask之间插值
     */
    public void renderWithTextures(ObjectPool pool, int textureId, int texture1Id, int texture2Id,
                                   FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        this.texture1Id = texture1Id;
        this.texture2Id = texture2Id;
        super.onDraw(null, textureId, cubeBuffer, textureBuffer);
        // Resetting both ids after the draw keeps a later draw through this instance from
        // rebinding textures left over from this call.
        this.texture1Id = -1;
        this.texture2Id = -1;
    }

}
