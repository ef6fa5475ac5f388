/*
 * Builds a two-pass alpha erosion. Each pass samples the input alpha at the center and at one to
 * four steps on both sides along a single offset vector, then keeps the smallest of those nine
 * values. TwoPassFilter gives the first pass a horizontal offset and the second a vertical one,
 * both derived from the output size. When the second pass reads the first pass's result, the
 * output is the minimum over a 9 by 9 grid of taps. The constructor only supplies the shaders and
 * the step scale, and setOutputSize must run before drawing, because TwoPassFilter.onDraw throws
 * otherwise.
 */
package app.render.filter;

/**
 * The output color is always red and only alpha carries the result, so any mask fed in must hold
 * its value in alpha; the input's color channels are never read. Alpha can only fall, never rise.
 * At scale 1, an opaque region loses up to four texels on each side along each axis, and an opaque
 * strip narrower than nine texels across disappears entirely.
 */
public final class ErosionFilter extends TwoPassFilter {

    /**
     * @param scale 纹素偏移的缩放系数
     */
    public ErosionFilter(float scale) {
        // Both shader pairs are identical; the passes differ only in the texelWidthOffset and
        // texelHeightOffset uniforms that TwoPassFilter sets. The vertex stage computes the eight
        // neighbor coordinates as center plus or minus k times offset for k from 1 to 4, so the
        // fragment stage does no coordinate math. For example, scale 1 on a 720-wide output gives
        // an offset of 1/720, so the horizontal taps sit at -4 to 4 texels. With scale 2 they sit
        // at -8, -6 and so on up to 8, skipping every other texel. Taps outside 0 to 1 read
        // whatever the texture's wrap mode returns, and the running minimum is kept in a lowp
        // float.
        super("#version 310 es\n" +
                        "precision mediump float;\n" +
                        "in vec4 position;\n" +
                        "in vec2 inputTextureCoordinate;\n" +
                        "uniform float texelWidthOffset;\n" +
                        "uniform float texelHeightOffset;\n" +
                        "out vec2 centerTextureCoordinate;\n" +
                        "out vec2 oneStepPositiveTextureCoordinate;\n" +
                        "out vec2 oneStepNegativeTextureCoordinate;\n" +
                        "out vec2 twoStepsPositiveTextureCoordinate;\n" +
                        "out vec2 twoStepsNegativeTextureCoordinate;\n" +
                        "out vec2 threeStepsPositiveTextureCoordinate;\n" +
                        "out vec2 threeStepsNegativeTextureCoordinate;\n" +
                        "out vec2 fourStepsPositiveTextureCoordinate;\n" +
                        "out vec2 fourStepsNegativeTextureCoordinate;\n" +
                        "\n" +
                        "void main() {\n" +
                        "    gl_Position = position;\n" +
                        "    vec2 offset = vec2(texelWidthOffset, texelHeightOffset);\n" +
                        "    centerTextureCoordinate = inputTextureCoordinate;\n" +
                        "    oneStepNegativeTextureCoordinate = inputTextureCoordinate - offset;\n" +
                        "    oneStepPositiveTextureCoordinate = inputTextureCoordinate + offset;\n" +
                        "    twoStepsNegativeTextureCoordinate = inputTextureCoordinate - (offset * 2.0);\n" +
                        "    twoStepsPositiveTextureCoordinate = inputTextureCoordinate + (offset * 2.0);\n" +
                        "    threeStepsNegativeTextureCoordinate = inputTextureCoordinate - (offset * 3.0);\n" +
                        "    threeStepsPositiveTextureCoordinate = inputTextureCoordinate + (offset * 3.0);\n" +
                        "    fourStepsNegativeTextureCoordinate = inputTextureCoordinate - (offset * 4.0);\n" +
                        "    fourStepsPositiveTextureCoordinate = inputTextureCoordinate + (offset * 4.0);\n" +
                        "}\n",
                "#version 310 es\n" +
                        "precision mediump float;\n" +
                        "out vec4 fragColor;\n" +
                        "in vec2 centerTextureCoordinate;\n" +
                        "in vec2 oneStepPositiveTextureCoordinate;\n" +
                        "in vec2 oneStepNegativeTextureCoordinate;\n" +
                        "in vec2 twoStepsPositiveTextureCoordinate;\n" +
                        "in vec2 twoStepsNegativeTextureCoordinate;\n" +
                        "in vec2 threeStepsPositiveTextureCoordinate;\n" +
                        "in vec2 threeStepsNegativeTextureCoordinate;\n" +
                        "in vec2 fourStepsPositiveTextureCoordinate;\n" +
                        "in vec2 fourStepsNegativeTextureCoordinate;\n" +
                        "\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "void main() {\n" +
                        "    float centerIntensity = texture(inputImageTexture, centerTextureCoordinate).a;\n" +
                        "    float oneStepPositiveIntensity = texture(inputImageTexture, oneStepPositiveTextureCoordinate).a;\n" +
                        "    float oneStepNegativeIntensity = texture(inputImageTexture, oneStepNegativeTextureCoordinate).a;\n" +
                        "    float twoStepsPositiveIntensity = texture(inputImageTexture, twoStepsPositiveTextureCoordinate).a;\n" +
                        "    float twoStepsNegativeIntensity = texture(inputImageTexture, twoStepsNegativeTextureCoordinate).a;\n" +
                        "    float threeStepsPositiveIntensity = texture(inputImageTexture, threeStepsPositiveTextureCoordinate).a;\n" +
                        "    float threeStepsNegativeIntensity = texture(inputImageTexture, threeStepsNegativeTextureCoordinate).a;\n" +
                        "    float fourStepsPositiveIntensity = texture(inputImageTexture, fourStepsPositiveTextureCoordinate).a;\n" +
                        "    float fourStepsNegativeIntensity = texture(inputImageTexture, fourStepsNegativeTextureCoordinate).a;\n" +
                        "\n" +
                        "    lowp float minValue = min(centerIntensity, oneStepPositiveIntensity);\n" +
                        "    minValue = min(minValue, oneStepNegativeIntensity);\n" +
                        "    minValue = min(minValue, twoStepsPositiveIntensity);\n" +
                        "    minValue = min(minValue, twoStepsNegativeIntensity);\n" +
                        "    minValue = min(minValue, threeStepsPositiveIntensity);\n" +
                        "    minValue = min(minValue, threeStepsNegativeIntensity);\n" +
                        "    minValue = min(minValue, fourStepsPositiveIntensity);\n" +
                        "    minValue = min(minValue, fourStepsNegativeIntensity);\n" +
                        "\n" +
                        "    fragColor = vec4(1., 0., 0., minValue);\n" +
                        "}\n"
                , "#version 310 es\n" +
                        "precision mediump float;\n" +
                        "in vec4 position;\n" +
                        "in vec2 inputTextureCoordinate;\n" +
                        "uniform float texelWidthOffset;\n" +
                        "uniform float texelHeightOffset;\n" +
                        "out vec2 centerTextureCoordinate;\n" +
                        "out vec2 oneStepPositiveTextureCoordinate;\n" +
                        "out vec2 oneStepNegativeTextureCoordinate;\n" +
                        "out vec2 twoStepsPositiveTextureCoordinate;\n" +
                        "out vec2 twoStepsNegativeTextureCoordinate;\n" +
                        "out vec2 threeStepsPositiveTextureCoordinate;\n" +
                        "out vec2 threeStepsNegativeTextureCoordinate;\n" +
                        "out vec2 fourStepsPositiveTextureCoordinate;\n" +
                        "out vec2 fourStepsNegativeTextureCoordinate;\n" +
                        "\n" +
                        "void main() {\n" +
                        "    gl_Position = position;\n" +
                        "    vec2 offset = vec2(texelWidthOffset, texelHeightOffset);\n" +
                        "    centerTextureCoordinate = inputTextureCoordinate;\n" +
                        "    oneStepNegativeTextureCoordinate = inputTextureCoordinate - offset;\n" +
                        "    oneStepPositiveTextureCoordinate = inputTextureCoordinate + offset;\n" +
                        "    twoStepsNegativeTextureCoordinate = inputTextureCoordinate - (offset * 2.0);\n" +
                        "    twoStepsPositiveTextureCoordinate = inputTextureCoordinate + (offset * 2.0);\n" +
                        "    threeStepsNegativeTextureCoordinate = inputTextureCoordinate - (offset * 3.0);\n" +
                        "    threeStepsPositiveTextureCoordinate = inputTextureCoordinate + (offset * 3.0);\n" +
                        "    fourStepsNegativeTextureCoordinate = inputTextureCoordinate - (offset * 4.0);\n" +
                        "    fourStepsPositiveTextureCoordinate = inputTextureCoordinate + (offset * 4.0);\n" +
                        "}\n",
                "#version 310 es\n" +
                        "precision mediump float;\n" +
                        "out vec4 fragColor;\n" +
                        "in vec2 centerTextureCoordinate;\n" +
                        "in vec2 oneStepPositiveTextureCoordinate;\n" +
                        "in vec2 oneStepNegativeTextureCoordinate;\n" +
                        "in vec2 twoStepsPositiveTextureCoordinate;\n" +
                        "in vec2 twoStepsNegativeTextureCoordinate;\n" +
                        "in vec2 threeStepsPositiveTextureCoordinate;\n" +
                        "in vec2 threeStepsNegativeTextureCoordinate;\n" +
                        "in vec2 fourStepsPositiveTextureCoordinate;\n" +
                        "in vec2 fourStepsNegativeTextureCoordinate;\n" +
                        "\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "void main() {\n" +
                        "    float centerIntensity = texture(inputImageTexture, centerTextureCoordinate).a;\n" +
                        "    float oneStepPositiveIntensity = texture(inputImageTexture, oneStepPositiveTextureCoordinate).a;\n" +
                        "    float oneStepNegativeIntensity = texture(inputImageTexture, oneStepNegativeTextureCoordinate).a;\n" +
                        "    float twoStepsPositiveIntensity = texture(inputImageTexture, twoStepsPositiveTextureCoordinate).a;\n" +
                        "    float twoStepsNegativeIntensity = texture(inputImageTexture, twoStepsNegativeTextureCoordinate).a;\n" +
                        "    float threeStepsPositiveIntensity = texture(inputImageTexture, threeStepsPositiveTextureCoordinate).a;\n" +
                        "    float threeStepsNegativeIntensity = texture(inputImageTexture, threeStepsNegativeTextureCoordinate).a;\n" +
                        "    float fourStepsPositiveIntensity = texture(inputImageTexture, fourStepsPositiveTextureCoordinate).a;\n" +
                        "    float fourStepsNegativeIntensity = texture(inputImageTexture, fourStepsNegativeTextureCoordinate).a;\n" +
                        "\n" +
                        "    lowp float minValue = min(centerIntensity, oneStepPositiveIntensity);\n" +
                        "    minValue = min(minValue, oneStepNegativeIntensity);\n" +
                        "    minValue = min(minValue, twoStepsPositiveIntensity);\n" +
                        "    minValue = min(minValue, twoStepsNegativeIntensity);\n" +
                        "    minValue = min(minValue, threeStepsPositiveIntensity);\n" +
                        "    minValue = min(minValue, threeStepsNegativeIntensity);\n" +
                        "    minValue = min(minValue, fourStepsPositiveIntensity);\n" +
                        "    minValue = min(minValue, fourStepsNegativeIntensity);\n" +
                        "\n" +
                        "    fragColor = vec4(1., 0., 0., minValue);\n" +
                        "}\n");
        // Overrides the default of 1 that the TwoPassFilter constructor assigns, so it has to come
        // after super. It is read only inside initTexelOffsets2, which divides it by the width or
        // height, so a new value takes effect only at the next setOutputSize. For example, scale
        // 1.5 and height 1280 give a vertical step of 0.001171875, and the farthest tap lands 6
        // texels from the center.
        offsetScale = scale;
    }

}
