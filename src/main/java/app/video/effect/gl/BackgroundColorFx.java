/*
 * Renders each input frame into the output texture, replacing every pixel that is not fully opaque
 * with a background color. onInit allocates the vertex buffer. GlShaderFx builds the program and
 * calls onProgramLinked to look up the shader locations. drawFrame then runs for each frame with
 * the output texture attached, and releaseResources drops the buffer. backgroundColor is read on
 * every draw, so a change shows on the next frame.
 */
package app.video.effect.gl;

import android.graphics.Color;
import android.opengl.GLES20;

import com.meicam.sdk.NvsCustomVideoFx;


import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BackgroundColorFx extends GlShaderFx {
    public int positionLocation = -1;
    public int texCoordLocation = -1;
    public int backgroundColorLocation = -1;

    /**
     * Direct buffer of 16 floats created in onInit; it is null before onInit and after
     * releaseResources, so drawFrame needs onInit to have run first.
     */
    public FloatBuffer vertexBuffer;
    /**
     * Scratch array refilled on every frame and copied into vertexBuffer.
     */
    public float[] vertexData = new float[16];
    public int backgroundColor;

    @Override
    public String vertexShaderSource() {
        return "attribute highp vec2 posAttr;\n" +
                "attribute highp vec2 texCoordAttr;\n" +
                "varying highp vec2 texCoord;\n" +
                "void main()\n" +
                "{\n" +
                "    texCoord = texCoordAttr;\n" +
                "    gl_Position = vec4(posAttr, 0, 1);\n" +
                "}\n";
    }

    @Override
    public String fragmentShaderSource() {
        // floor(a) is 1 only when a is 1.0, so mix keeps the sample for fully opaque pixels and
        // takes bgColor for any other, e.g. a = 0.99 floors to 0 and the pixel becomes background;
        // the output alpha is always 1.
        return "uniform sampler2D sampler;\n" +
                "varying highp vec2 texCoord;\n" +
                "uniform lowp vec4 bgColor;\n" +
                "void main()\n" +
                "{\n" +
                "    lowp vec4 samplerColor = texture2D(sampler, texCoord);\n" +
                "    lowp float alpha = floor(samplerColor.a);\n" +
                "    samplerColor = vec4(mix(bgColor.r,samplerColor.r,alpha),mix(bgColor.g,samplerColor.g,alpha),mix(bgColor.b,samplerColor.b,alpha),1.0);\n" +
                "    gl_FragColor = vec4(samplerColor.r,samplerColor.g,samplerColor.b,samplerColor.a);\n" +
                "}\n";
    }

    @Override
    public void onProgramLinked(int programId) {
        positionLocation = GLES20.glGetAttribLocation(programId, "posAttr");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "texCoordAttr");
        backgroundColorLocation = GLES20.glGetUniformLocation(programId, "bgColor");
        int samplerLocation = GLES20.glGetUniformLocation(programId, "sampler");
        // Points the sampler at texture unit 0, where drawFrame binds the input frame; setting the
        // uniform works here because prepareProgram has already made this program current.
        GLES20.glUniform1i(samplerLocation, 0);
    }

    @Override
    public void drawFrame(NvsCustomVideoFx.RenderContext context) {
        NvsCustomVideoFx.VideoFrame outputVideoFrame = context.outputVideoFrame;
        GLES20.glViewport(0, 0, outputVideoFrame.width, outputVideoFrame.height);
        float r = Color.red(backgroundColor) / 255.0f;
        float g = Color.green(backgroundColor) / 255.0f;
        float b = Color.blue(backgroundColor) / 255.0f;
        GLES20.glClearColor(r, g, b, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, context.inputVideoFrame.texId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        boolean isUpsideDownTexture = context.inputVideoFrame.isUpsideDownTexture;
        // Interleaved x, y, u, v per vertex; v is flipped for upside-down input.
        vertexData[0] = -1.0f;
        vertexData[1] = 1.0f;
        vertexData[2] = 0.0f;
        vertexData[3] = isUpsideDownTexture ? 0.0f : 1.0f;
        vertexData[4] = -1.0f;
        vertexData[5] = -1.0f;
        vertexData[6] = 0.0f;
        vertexData[7] = isUpsideDownTexture ? 1.0f : 0.0f;
        vertexData[8] = 1.0f;
        vertexData[9] = 1.0f;
        vertexData[10] = 1.0f;
        vertexData[11] = isUpsideDownTexture ? 0.0f : 1.0f;
        vertexData[12] = 1.0f;
        vertexData[13] = -1.0f;
        vertexData[14] = 1.0f;
        vertexData[15] = isUpsideDownTexture ? 1.0f : 0.0f;
        vertexBuffer.position(0);
        vertexBuffer.put(vertexData);
        vertexBuffer.position(0);
        // The 16-byte stride is one x, y, u, v vertex; position 0 feeds x, y, and position(2)
        // shifts the same buffer by two floats so the texture attribute reads u, v.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 16, vertexBuffer);
        vertexBuffer.position(2);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 16, vertexBuffer);
        r = Color.red(backgroundColor) / 255.0f;
        g = Color.green(backgroundColor) / 255.0f;
        b = Color.blue(backgroundColor) / 255.0f;
        float a = Color.alpha(backgroundColor) / 255.0f;
        GLES20.glUniform4f(backgroundColorLocation, r, g, b, a);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        // The strip order top-left, bottom-left, top-right, bottom-right forms two triangles
        // covering all of clip space.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
    }

    @Override
    public void onInit() {
        // 4 vertices × 4 floats × 4 bytes = 64 bytes, in native byte order so GL reads the floats
        // correctly.
        vertexBuffer = ByteBuffer.allocateDirect(4 * 4 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    @Override
    public void releaseResources() {
        vertexBuffer = null;
    }
}
