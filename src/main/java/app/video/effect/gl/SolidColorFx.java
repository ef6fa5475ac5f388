/*
 * Fills every output frame with one opaque color by clearing the attached output texture, without
 * drawing any geometry. prepareProgram is overridden to succeed, so no program is compiled and the
 * shader sources are never used. The program field stays 0, and onCleanup has nothing to delete.
 */
package app.video.effect.gl;

import android.graphics.Color;
import android.opengl.GLES20;

import androidx.annotation.ColorInt;

import com.meicam.sdk.NvsCustomVideoFx;

public class SolidColorFx extends GlShaderFx {
    /**
     * Read on every drawFrame, so a change applies to the next frame.
     */
    public int color;

    public SolidColorFx(@ColorInt int color) {
        this.color = color;
    }

    @Override
    public String vertexShaderSource() {
        return "attribute highp vec2 posAttr;\n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = vec4(posAttr, 0., 1.);\n" +
                "}\n";
    }

    @Override
    public String fragmentShaderSource() {
        return "uniform lowp float r;\n" +
                "uniform lowp float g;\n" +
                "uniform lowp float b;\n" +
                "uniform lowp float a;\n" +
                "void main()\n" +
                "{\n" +
                "    gl_FragColor = vet4(r, g, b, a);\n" +
                "}\n";
    }

    @Override
    public void onProgramLinked(int programId) {

    }

    // No shader program is needed; the frame is only cleared to the color.
    @Override
    public boolean prepareProgram() {
        return true;
    }

    @Override
    public void drawFrame(NvsCustomVideoFx.RenderContext context) {
        NvsCustomVideoFx.VideoFrame outputVideoFrame = context.outputVideoFrame;
        GLES20.glViewport(0, 0, outputVideoFrame.width, outputVideoFrame.height);
        float r = Color.red(color) / 255.0f;
        float g = Color.green(color) / 255.0f;
        float b = Color.blue(color) / 255.0f;
        // The color's alpha is ignored and the clear is always opaque, e.g. 0x80FF0000 clears to
        // solid red.
        GLES20.glClearColor(r, g, b, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void onInit() {

    }

    @Override
    public void releaseResources() {

    }
}
