/*
 * Composites each input frame over a tiled mosaic cell texture, keeping the input where it is
 * opaque and showing the cell where it is transparent. MosaicProgram holds the linked program,
 * attribute and uniform locations, buffers and cell texture. onInit creates its buffers and
 * onProgramLinked hands it the new program. drawFrame binds the input to unit 0 and the cell to
 * unit 1, then draws a full-frame quad.
 */
package app.video.effect.gl;

import android.opengl.GLES20;

import com.meicam.sdk.NvsCustomVideoFx;

import app.mask.fx.gl.MosaicProgram;

public class MosaicFx extends GlShaderFx {
    public final MosaicProgram mosaicProgram = new MosaicProgram();

    @Override
    public String vertexShaderSource() {
        return "attribute highp vec2 posAttr;\nattribute float coordScaleX;\nattribute float coordScaleY;\nattribute highp vec2 texCoordAttr;\nvarying highp vec2 texCoord;\nvarying highp vec2 bgCoord;\nvoid main()\n{\n    texCoord = texCoordAttr;\n    bgCoord = vec2(texCoordAttr.x * coordScaleX, texCoordAttr.y * coordScaleY);\n    gl_Position = vec4(posAttr, 0., 1.);\n}\n";
    }

    @Override
    public String fragmentShaderSource() {
        // Output is origin times its alpha plus mosaic times one minus alpha, with alpha forced to
        // 1, e.g. an origin alpha of 0.25 gives a quarter input and three quarters mosaic.
        return "uniform sampler2D mosaic;\nuniform sampler2D origin;\nvarying highp vec2 bgCoord;\nvarying highp vec2 texCoord;\nvoid main()\n{\n    lowp vec4 mosaicColor = texture2D(mosaic, bgCoord);\n    lowp vec4 originColor = texture2D(origin, texCoord);\n    lowp float alpha = originColor.a;\n    gl_FragColor = vec4(       (originColor.r * alpha) + (mosaicColor.r * (1. - alpha)),        (originColor.g * alpha) + (mosaicColor.g * (1. - alpha)),        (originColor.b * alpha) + (mosaicColor.b * (1. - alpha)),        1.    );\n}\n";
    }

    @Override
    public void onProgramLinked(int programId) {
        mosaicProgram.linkProgram(programId);
        // From here on the base class uses MosaicProgram's id, so glUseProgram in onRender and the
        // delete in onCleanup both act on that id.
        program = mosaicProgram.programId;
    }

    @Override
    public void drawFrame(NvsCustomVideoFx.RenderContext context) {
        MosaicProgram program = mosaicProgram;
        GLES20.glUseProgram(program.programId);
        NvsCustomVideoFx.VideoFrame outputVideoFrame = context.outputVideoFrame;
        program.setViewport(outputVideoFrame.width, outputVideoFrame.height);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, context.inputVideoFrame.texId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, program.cellTexture);
        GLES20.glUniform1i(program.originLocation, 0);
        GLES20.glUniform1i(program.mosaicLocation, 1);
        // Unit 0 is made active again so any later texture bind lands on the input's unit and
        // leaves the cell texture on unit 1 alone.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        boolean isUpsideDownTexture = context.inputVideoFrame.isUpsideDownTexture;
        program.vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(program.posLocation, 2, GLES20.GL_FLOAT, false, 0, program.vertexBuffer);
        float[] scratch = program.texCoordScratch;
        scratch[0] = 0.0f;
        // With normal input the coordinates are (0,1), (0,0), (1,1), (1,0); upside-down input
        // swaps every v.
        scratch[1] = isUpsideDownTexture ? 0.0f : 1.0f;
        scratch[2] = 0.0f;
        scratch[3] = isUpsideDownTexture ? 1.0f : 0.0f;
        scratch[4] = 1.0f;
        scratch[5] = isUpsideDownTexture ? 0.0f : 1.0f;
        scratch[6] = 1.0f;
        scratch[7] = isUpsideDownTexture ? 1.0f : 0.0f;
        program.texCoordBuffer.position(0);
        program.texCoordBuffer.put(program.texCoordScratch).position(0);
        GLES20.glVertexAttribPointer(program.texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, program.texCoordBuffer);
        // Scale so the mosaic cell texture tiles across the output frame.
        GLES20.glVertexAttrib1f(program.coordScaleXLocation, context.outputVideoFrame.width * 1.0f / program.cellBitmap.getWidth());
        GLES20.glVertexAttrib1f(program.coordScaleYLocation, context.outputVideoFrame.height * 1.0f / program.cellBitmap.getHeight());
        GLES20.glEnableVertexAttribArray(program.posLocation);
        GLES20.glEnableVertexAttribArray(program.texCoordLocation);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(program.posLocation);
        GLES20.glDisableVertexAttribArray(program.texCoordLocation);
    }

    @Override
    public void onInit() {
        mosaicProgram.createBuffers();
    }

    @Override
    public void releaseResources() {
        mosaicProgram.destroy();
    }
}
