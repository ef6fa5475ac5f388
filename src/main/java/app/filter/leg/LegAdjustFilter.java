/*
 * Lengthens the legs in a video frame by stretching one horizontal band of it with OpenGL ES 2.0.
 * On each frame, drawFrame takes the band bounds, zoom and offset either from the target fields
 * written on the main thread or from the PrettifyLeg object, and checks their ranges. It then
 * builds three stacked quads: the body above legTop, the stretched leg band, and the foot below
 * legBottom, each in both NDC and texture coordinates. The shaders only sample the input texture,
 * so all of the stretching comes from mapping a texture span onto a taller screen span. onInit
 * must run before drawFrame because it creates the buffers that drawFrame fills, and
 * onProgramLinked supplies the attribute and uniform locations it binds.
 */
package app.filter.leg;

import android.opengl.GLES20;

import androidx.annotation.MainThread;
import androidx.core.math.MathUtils;

import com.meicam.sdk.NvsCustomVideoFx;
import com.eltator.library.video.bean.PrettifyLeg;

import app.video.effect.gl.GlShaderFx;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class LegAdjustFilter extends GlShaderFx {

    /**
     * Direct, native-order buffers of 8 floats each, refilled for every quad so they can be passed
     * straight to glVertexAttribPointer.
     */
    public FloatBuffer posBuffer;
    public FloatBuffer texCoordBuffer;

    @MainThread
    public final void setTargetLegTop(float value) {
        // Keeps the top within [0, 0.85] and at least 0.15 above targetLegBottom; with bottom 0.8,
        // a value of 0.9 clamps to 0.85 and then drops to 0.65.
        this.targetLegTop = Math.min(MathUtils.clamp(value, 0f, 0.85f), targetLegBottom - 0.15f);
    }

    @MainThread
    public final void setTargetLegBottom(float value) {
        // Keeps the bottom within [0, 1] and at least 0.15 below targetLegTop; with top 0.5, a
        // value of 0.55 is raised to 0.65.
        this.targetLegBottom = Math.max(MathUtils.clamp(value, 0f, 1f), targetLegTop + 0.15f);
    }

    @MainThread
    public final void setTargetLegZoom(float value) {
        // Zoom below 1 would shrink the legs and fail the check in drawFrame, so it is floored at
        // 1.
        this.targetLegZoom = Math.max(value, 1f);
    }

    /**
     * Targets are fractions of frame height measured from the top; volatile makes main-thread
     * writes visible to whichever thread calls drawFrame.
     */
    public volatile float targetLegTop = 0.5f;
    public volatile float targetLegBottom = 0.8f;
    public volatile float targetLegZoom = 1f;
    public volatile float targetOffsetY = 0.5f;

    /**
     * Values actually used by the current frame, copied from the targets or from prettifyLeg at
     * the start of drawFrame.
     */
    public float legZoom = 1f;
    public float legTop = 0.5f;
    public float legBottom = 0.8f;
    public float offsetY = 0.5f;

    public final PrettifyLeg prettifyLeg = new PrettifyLeg();

    /**
     * When set, the targets drive the frame directly; otherwise the values come from prettifyLeg.
     */
    public volatile boolean manualMode;
    /**
     * Set by callers to push the current leg values into prettifyLeg on the next frame; drawFrame
     * clears it after the push.
     */
    public volatile boolean dirty;

    /**
     * In the NDC space.
     */
    public float appliedShift;

    @Override
    public void onProgramLinked(int program) {
        // The names must match the attribute and uniform declared in the shader sources below.
        posAttribLoc = GLES20.glGetAttribLocation(program, "posAttr");
        texCoordAttribLoc = GLES20.glGetAttribLocation(program, "texCoordAttr");
        textureUniformLoc = GLES20.glGetUniformLocation(program, "originTexture");
    }

    @Override
    public String vertexShaderSource() {
        // Passes positions through unchanged, because drawFrame already computes them in NDC.
        return " attribute highp vec2 posAttr;\n" +
                "                attribute highp vec2 texCoordAttr;\n" +
                "                varying highp vec2 texCoord;\n" +
                "                void main()\n" +
                "                {\n" +
                "                    texCoord = texCoordAttr;\n" +
                "                    gl_Position = vec4(posAttr, 0., 1.);\n" +
                "                }\n" +
                "            ";
    }

    @Override
    public String fragmentShaderSource() {
        // Plain texture lookup with no colour change.
        return "  varying highp vec2 texCoord;\n" +
                "                    uniform sampler2D originTexture;\n" +
                "                    void main()\n" +
                "                    {\n" +
                "                        lowp vec4 originColor = texture2D(originTexture, texCoord);\n" +
                "                        gl_FragColor = originColor;\n" +
                "                    }\n" +
                "                ";
    }

    @Override
    public void onInit() {
        // Each float takes 4 bytes; the buffers are sized from the 8-float arrays and reused for
        // every draw.
        posBuffer = ByteBuffer.allocateDirect(posData.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        posBuffer.put(posData);

        texCoordBuffer = ByteBuffer.allocateDirect(texCoordData.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        texCoordBuffer.put(texCoordData);
    }

    @Override
    public void releaseResources() {
        if (posBuffer != null) posBuffer.clear();
        if (posBuffer != null) texCoordBuffer.clear();
        // Zero means no program is held, which makes a second call a no-op for the program.
        if (this.program != 0) {
            GLES20.glDeleteProgram(this.program);
            this.program = 0;
        }
    }

    @Override
    public void drawFrame(NvsCustomVideoFx.RenderContext renderContext) {
        // Manual mode copies the targets as they are, so the range checks below see whatever the
        // setters produced.
        if (manualMode) {
            legTop = targetLegTop;
            legBottom = targetLegBottom;
            legZoom = targetLegZoom;
            offsetY = targetOffsetY;
        } else {
            // The current per-frame values, not the targets, are handed to prettifyLeg, and are
            // then read straight back below.
            if (dirty) {
                prettifyLeg.setLegBottom(legBottom);
                prettifyLeg.setLegTop(legTop);
                prettifyLeg.setLegZoom(legZoom);
                prettifyLeg.setOffsetY(offsetY);
                dirty = false;
            }

            legTop = prettifyLeg.getLegTop();
            legBottom = prettifyLeg.getLegBottom();
            legZoom = prettifyLeg.getLegZoom();
            offsetY = prettifyLeg.getOffsetY();
        }

        // Clearing to transparent black leaves any part of the viewport not covered by a quad
        // empty.
        GLES20.glViewport(0, 0, renderContext.inputVideoFrame.width, renderContext.inputVideoFrame.height);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        boolean isUpsideDownTexture = renderContext.inputVideoFrame.isUpsideDownTexture;

        // A value outside its range throws IllegalAccessException through sneakyThrow, even though
        // drawFrame declares no checked exception.
        float legTop = this.legTop;
        if (0f > legTop || 1f < legTop) { // |legTop| should be in [0, 1]
            throw sneakyThrow(new IllegalAccessException());
        }
        if (legTop > legBottom || 1f < legBottom) { // |legBottom| should be in [|legTop|, 1]
            throw sneakyThrow(new IllegalAccessException());
        }
        float legZoom = this.legZoom;
        if (legZoom < 1f) { // |legZoom| should be in [1, +Infinity]
            throw sneakyThrow(new IllegalAccessException());
        }
        float offsetY = this.offsetY;
        if (1f < offsetY || 0f > offsetY) { // |offsetY| should be in [0, 1]
            throw sneakyThrow(new IllegalAccessException());
        }

        // Layout: floats 0 to 7 are the body quad (top edge at v for 0, bottom at legTop), 8 to 15
        // the foot quad (legBottom down to the frame bottom); without the upside-down flag, v = 1
        // is the top of the frame, so each fraction f becomes 1 - f.
        texCoordQuadData[0] = 0f;                   // left top     x
        texCoordQuadData[1] = isUpsideDownTexture ? 0f : 1f;               // left top     y
        texCoordQuadData[2] = 0f;                   // left bottom  x
        texCoordQuadData[3] = isUpsideDownTexture ? legTop : 1 - legTop;                // left bottom  y
        texCoordQuadData[4] = 1f;                   // right top    x
        texCoordQuadData[5] = isUpsideDownTexture ? 0f : 1f;                // right top    y
        texCoordQuadData[6] = 1f;                   // right bottom x
        texCoordQuadData[7] = isUpsideDownTexture ? legTop : 1 - legTop;                 // right bottom y
        texCoordQuadData[8] = 0f;                   // left top     x
        texCoordQuadData[9] = isUpsideDownTexture ? legBottom : 1 - legBottom;              // left top     y
        texCoordQuadData[10] = 0f;                  // left bottom  x
        texCoordQuadData[11] = isUpsideDownTexture ? 1f : 0f;                // left bottom  y
        texCoordQuadData[12] = 1f;                  // right top    x
        texCoordQuadData[13] = isUpsideDownTexture ? legBottom : 1 - legBottom;             // right top    y
        texCoordQuadData[14] = 1f;                  // right bottom x
        texCoordQuadData[15] = isUpsideDownTexture ? 1f : 0f;                 // right bottom y

        // Fraction of height where the top of the image would sit if the leg band were stretched
        // upward from a fixed legBottom; with top 0.5, bottom 0.8 and zoom 1.5 it is 0.3*1.5 + 0.5
        // = 0.95.
        float legImageTopPos = (legBottom - legTop) * legZoom + legTop;
        float leg_dy = 1 - 2 * legBottom;                   // leg dy
        float image_target_dy = 1 - 2 * legImageTopPos;     // complete image target dy if leg was not being cropped
        float image_dy = Math.abs(image_target_dy - leg_dy);// complete image dy under current leg state
        // Extra height added by the stretch, in NDC; in the same example 2*(0.95 - 0.8) = 0.3,
        // which equals image_dy here.
        float image_dy_crop = 2 * (legImageTopPos - legBottom);// The deleted image dy on the top
        // offsetY splits the extra height between the top and bottom edges: 0 pushes it all off
        // the bottom, 1 all off the top, and 0.5 in the example moves everything up by 0.15.
        float image_crop_shift = MathUtils.clamp(offsetY * image_dy_crop, 0f, image_dy_crop);// The image crop shift caused by leg translate.
        appliedShift = image_crop_shift;
        // With the example values the body spans y 1.15 to 0.15, the leg spans 0.15 to -0.75 (0.9
        // tall, against 0.6 unstretched, which is 1.5x), and the foot spans -0.75 to -1.15.
        posQuadData[0] = -1f;           // left top     x
        posQuadData[1] = 1f + image_crop_shift;     // left top     y
        posQuadData[2] = -1f;           // left bottom  x
        posQuadData[3] = 1 - 2 * legTop + image_crop_shift;             // left bottom  y
        posQuadData[4] = 1f;            // right top    x
        posQuadData[5] = 1f + image_crop_shift;     // right top    y
        posQuadData[6] = 1f;            // right bottom x
        posQuadData[7] = 1 - 2 * legTop + image_crop_shift;              // right bottom y
        posQuadData[8] = -1f;       // left top     x
        // The foot top is placed where the leg band ends after the stretch, so the foot quad keeps
        // its original height.
        posQuadData[9] = image_target_dy + image_crop_shift;         // left top     y
        posQuadData[10] = -1f;       // left bottom  x
        // Because the shift never exceeds image_dy, this bottom edge stays at or below -1, and the
        // body top stays at or above 1.
        posQuadData[11] = -1 - image_dy + image_crop_shift;          // left bottom  y
        posQuadData[12] = 1f;        // right top    x
        posQuadData[13] = image_target_dy + image_crop_shift;        // right top    y
        posQuadData[14] = 1f;       // right bottom x
        posQuadData[15] = -1 - image_dy + image_crop_shift;           // right bottom y

        GLES20.glUseProgram(this.program);
        // Bind textures
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderContext.inputVideoFrame.texId);
        GLES20.glUniform1i(this.textureUniformLoc, 0);

        // body quad
        if (!(posQuadData[1] <= posQuadData[3])) {
            // Reached only when legTop > 0; with legTop 0 the body quad has zero height and is
            // skipped.
            posData[0] = posQuadData[0];
            posData[1] = posQuadData[1];
            posData[2] = posQuadData[2];
            posData[3] = posQuadData[3];
            posData[4] = posQuadData[4];
            posData[5] = posQuadData[5];
            posData[6] = posQuadData[6];
            posData[7] = posQuadData[7];
            // Rewinding before put and again after it leaves the buffer at position 0, which is
            // where GL reads from.
            posBuffer.position(0);
            posBuffer.put(posData).position(0);
            GLES20.glVertexAttribPointer(
                    this.posAttribLoc, 2, GLES20.GL_FLOAT, false, 0, posBuffer);
            texCoordData[0] = texCoordQuadData[0];
            texCoordData[1] = texCoordQuadData[1];
            texCoordData[2] = texCoordQuadData[2];
            texCoordData[3] = texCoordQuadData[3];
            texCoordData[4] = texCoordQuadData[4];
            texCoordData[5] = texCoordQuadData[5];
            texCoordData[6] = texCoordQuadData[6];
            texCoordData[7] = texCoordQuadData[7];
            texCoordBuffer.position(0);
            texCoordBuffer.put(texCoordData).position(0);
            GLES20.glVertexAttribPointer(
                    this.texCoordAttribLoc, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

            GLES20.glEnableVertexAttribArray(this.posAttribLoc);
            GLES20.glEnableVertexAttribArray(this.texCoordAttribLoc);
            // A strip of 4 vertices in the order left top, left bottom, right top, right bottom
            // gives two triangles that cover the quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

            GLES20.glDisableVertexAttribArray(this.posAttribLoc);
            GLES20.glDisableVertexAttribArray(this.texCoordAttribLoc);
        }

        // leg quad
        {
            // The leg quad has no own slot: it joins the body's bottom edge (vertices 1 and 3) to
            // the foot's top edge (vertices 4 and 6), so the three bands meet without gaps.
            posData[0] = posQuadData[2];
            posData[1] = posQuadData[3];
            posData[2] = posQuadData[8];
            posData[3] = posQuadData[9];
            posData[4] = posQuadData[6];
            posData[5] = posQuadData[7];
            posData[6] = posQuadData[12];
            posData[7] = posQuadData[13];
            posBuffer.position(0);
            posBuffer.put(posData).position(0);
            GLES20.glVertexAttribPointer(
                    this.posAttribLoc, 2, GLES20.GL_FLOAT, false, 0, posBuffer);
            texCoordData[0] = texCoordQuadData[2];
            texCoordData[1] = texCoordQuadData[3];
            texCoordData[2] = texCoordQuadData[8];
            texCoordData[3] = texCoordQuadData[9];
            texCoordData[4] = texCoordQuadData[6];
            texCoordData[5] = texCoordQuadData[7];
            texCoordData[6] = texCoordQuadData[12];
            texCoordData[7] = texCoordQuadData[13];
            texCoordBuffer.position(0);
            texCoordBuffer.put(texCoordData).position(0);
            GLES20.glVertexAttribPointer(
                    this.texCoordAttribLoc, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

            GLES20.glEnableVertexAttribArray(this.posAttribLoc);
            GLES20.glEnableVertexAttribArray(this.texCoordAttribLoc);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

            GLES20.glDisableVertexAttribArray(this.posAttribLoc);
            GLES20.glDisableVertexAttribArray(this.texCoordAttribLoc);
        }

        // foot quad
        if (!(posQuadData[9] <= posQuadData[11]) && !(posQuadData[9] <= -1)) {
            // Drawn only when the foot quad has height, which requires legBottom < 1, and when its
            // top edge lies above the bottom of the screen.
            posData[0] = posQuadData[8];
            posData[1] = posQuadData[9];
            posData[2] = posQuadData[10];
            posData[3] = posQuadData[11];
            posData[4] = posQuadData[12];
            posData[5] = posQuadData[13];
            posData[6] = posQuadData[14];
            posData[7] = posQuadData[15];
            posBuffer.position(0);
            posBuffer.put(posData).position(0);
            GLES20.glVertexAttribPointer(
                    this.posAttribLoc, 2, GLES20.GL_FLOAT, false, 0, posBuffer);
            texCoordData[0] = texCoordQuadData[8];
            texCoordData[1] = texCoordQuadData[9];
            texCoordData[2] = texCoordQuadData[10];
            texCoordData[3] = texCoordQuadData[11];
            texCoordData[4] = texCoordQuadData[12];
            texCoordData[5] = texCoordQuadData[13];
            texCoordData[6] = texCoordQuadData[14];
            texCoordData[7] = texCoordQuadData[15];
            texCoordBuffer.position(0);
            texCoordBuffer.put(texCoordData).position(0);
            GLES20.glVertexAttribPointer(
                    this.texCoordAttribLoc, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

            GLES20.glEnableVertexAttribArray(this.posAttribLoc);
            GLES20.glEnableVertexAttribArray(this.texCoordAttribLoc);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

            GLES20.glDisableVertexAttribArray(this.posAttribLoc);
            GLES20.glDisableVertexAttribArray(this.texCoordAttribLoc);
        }

    }

    /**
     * In the NDC space.
     * Assuming |posData| would be:
     * {
     * -1f, top_pos(1f),              // left top     x,y
     * -1f, bottom_pos(1f - 2*legTop),// left bottom  x,y
     * 1f, top_pos(1f),              // right top    x,y
     * 1f, bottom_pos(1f - 2*legTop),// right bottom x,y
     * ......
     * }
     */
    public final float[] posData = {
            -1f, 1f,
            -1f, -1f,
            1f, 1f,
            1f, -1f
    };

    /**
     * Initial contents are overwritten in every drawFrame before use.
     */
    public final float[] posQuadData = {
            -1.0f, 1.0f,
            -1.0f, 0f,
            1f, 1f,
            1f, 0f,

            -1f,    0.5f,
            -1f, -1f,
            1f,  0.5f,
            1f, -1f

    };

    /**
     * Scratch texture coordinates for one quad, in the same vertex order as posData.
     */
    public final float[] texCoordData = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f,
    };

    /**
     * Same two-quad layout as posQuadData, rewritten in every frame from legTop, legBottom and the
     * upside-down flag.
     */
    public final float[] texCoordQuadData = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f,

            0f, 0.0f,
            0f, 1.0f,
            1f, 0.0f,
            1f, 1.0f
    };

    /**
     * -1 until onProgramLinked looks the locations up.
     */
    public int posAttribLoc = -1;
    public int texCoordAttribLoc = -1;
    public int textureUniformLoc = -1;

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape a method without declaring it; the
        // declared return type only lets callers write throw at the call site.
        throw (T) thrown;
    }
}
