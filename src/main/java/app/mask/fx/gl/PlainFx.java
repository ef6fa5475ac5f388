/*
 * Draws the input frame unchanged onto a full quad. linkProgram records two attribute locations,
 * and bindTextures puts the frame on unit 0 with nearest filtering. draw then fills the texture
 * coordinates according to isUpsideDownTexture and draws four vertices as a triangle strip. No
 * mask buffer or mask texture is involved.
 */
package app.mask.fx.gl;

import android.opengl.GLES20;

import app.util.StringHelpers;
import mask.render.FrameTimeState;
import recognize.mask.RecognizeTrack;

import java.nio.ByteBuffer;

/**
 * Fx使用片段着色器，用来绘制原始图像纹理
 */

public class PlainFx extends BaseMaskFxProgram {

    @Override
    public void linkProgram(int program) {
        // Only the first program passed in is recorded; later calls leave the stored locations
        // unchanged.
        if (this.programId == 0) {

            int posLocation = GLES20.glGetAttribLocation(program, "posAttr");
            int texCoordLocation = GLES20.glGetAttribLocation(program, "texCoordAttr");
            int samplerLocation = GLES20.glGetUniformLocation(program, "sampler");
            this.posLocation = posLocation;
            this.texCoordLocation = texCoordLocation;

            // The sampler uniform is written only here, never in bindTextures or draw, so drawing
            // relies on unit 0 holding the frame.
            GLES20.glUniform1i(samplerLocation, 0); //将samplerLocation的采样器指向0号纹理单元
            this.programId = program;
        }
    }

    @Override
    public void createBuffers() {
        // 顶点坐标buffer
        vertexBuffer = StringHelpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(vertexCoords.length * 4));
        // Four bytes per float. The vertex data is copied once, which leaves the position at the
        // end; draw rewinds it before use.
        vertexBuffer.put(vertexCoords);
        // Sized to texCoordScratch and left empty, because draw refills it on every frame.
        texCoordBuffer = StringHelpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(texCoordScratch.length * 4));
        // This shader has no mask attribute, so no mask coordinate buffer is kept.
        maskCoordBuffer = null;
    }

    @Override
    public String getVertexShader() {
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
    public String getFragmentShader() {
        return "uniform sampler2D sampler;\n" +
                "varying highp vec2 texCoord;\n" +
                "void main()\n" +
                "{\n" +
                "    lowp vec4 samplerColor = texture2D(sampler, texCoord);\n" +
                "    gl_FragColor = samplerColor;\n" +
                "}\n";
    }


    @Override
    public void bindTextures(RecognizeTrack track, FrameTimeState state, int agencyId, int maskId) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0); //每一次纹理绑定都需要激活对应序号的纹理单元，然后调用glBindTexture将纹理绑定到激活的纹理单元上
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, state.getInputFrame().texId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
    }

    @Override
    public void draw(RecognizeTrack track, FrameTimeState state, int agencyId, int maskId, int surfaceWidth, int surfaceHeight) {

        // Bind the shader
        GLES20.glUseProgram(programId);
        setViewport(surfaceWidth, surfaceHeight);
        // Bind all textures
        bindTextures(track, state, agencyId, maskId);
        // Setup vertex and texture coordinates at the same time to do the rendering.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // true keeps v as 0,1,0,1 across the four strip vertices; false writes 1,0,1,0, flipping
        // the image vertically.
        boolean smoothTexCoord = state.getInputFrame().isUpsideDownTexture;

        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(posLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);


        texCoordScratch[0] = 0.0f;
        texCoordScratch[1] = smoothTexCoord ? 0.0f : 1.0f;
        texCoordScratch[2] = 0.0f;
        texCoordScratch[3] = smoothTexCoord ? 1.0f : 0.0f;
        texCoordScratch[4] = 1.0f;
        texCoordScratch[5] = smoothTexCoord ? 0.0f : 1.0f;
        texCoordScratch[6] = 1.0f;
        texCoordScratch[7] = smoothTexCoord ? 1.0f : 0.0f;

        // Rewound before put and again after it, because put leaves the position at 8.
        texCoordBuffer.position(0);
        texCoordBuffer.put(texCoordScratch).position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

        // Draw texture
        GLES20.glEnableVertexAttribArray(posLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        // Two triangles from four strip vertices cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Disabled so the enabled state does not carry over to the next program.
        GLES20.glDisableVertexAttribArray(posLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
    }

}
