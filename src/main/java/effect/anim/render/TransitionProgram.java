/*
 * Draws one frame of a horizontal wipe from the snapshot captured by CopyProgram to the live input
 * frame, writing into the host's output texture. AnimRenderer raises RenderState.progress frame by
 * frame; the fragment shader shows the live frame left of that x position, the snapshot right of
 * it, and a thin whitish edge between. ShaderProgram.draw compiles it on first use and then calls
 * render.
 */
package effect.anim.render;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import java.nio.ByteOrder;
import app.log.AppLog;

import com.meicam.sdk.NvsCustomVideoFx;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public final class TransitionProgram extends ShaderProgram {

    /**
     * Locations filled by bindLocations after linking; -1 until then.
     */
    public int posLocation = -1;
    public int texCoordLocation = -1;
    public int originSamplerLocation = -1;
    public int beautySamplerLocation = -1;
    public int progressLocation = -1;
    /**
     * Four interleaved x, y, u, v vertices for the full-screen strip.
     */
    public final float[] vertices = new float[4 * 4];
    public final FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

    /**
     * With progress 0.3, texCoord.x 0.2 gives alpha 0 and the live (beauty) colour, x 0.302 blends
     * the live colour toward white, and x 0.5 gives alpha 1 and the snapshot (origin) colour.
     */
    @Override
    public String fragmentSource() {
        // alpha is 0 left of animProgress, 1 past animProgress + 0.005 and between 0 and 1 only
        // inside that band; drawLine = sign(alpha) + sign(1 - alpha) - 1 is 1 in the band and 0
        // where alpha is 0 or 1.
        return "uniform sampler2D originSampler;\n" +
                "uniform sampler2D beautySampler;\n" +
                "varying highp vec2 texCoord;\n" +
                "uniform highp float animProgress;\n" +
                "void main()\n" +
                "{\n" +
                "    lowp vec4 originColor = texture2D(originSampler, texCoord);\n" +
                "    lowp vec4 beautyColor = texture2D(beautySampler, texCoord);\n" +
                "    lowp float alpha = smoothstep(animProgress , animProgress + 0.005 ,texCoord.x);\n" +
                "    lowp float drawLine = sign(alpha) + sign(1.0 - alpha) - 1.0;\n" +
                "    gl_FragColor = vec4(" +
                "       mix(beautyColor.r, mix(originColor.r, 1.0, drawLine), alpha)," +
                "       mix(beautyColor.g, mix(originColor.g, 1.0, drawLine), alpha)," +
                "       mix(beautyColor.b, mix(originColor.b, 1.0, drawLine), alpha)," +
                "       mix(beautyColor.a, mix(originColor.a, 1.0, drawLine), alpha)" +
                "   );\n" +
                "}\n";
    }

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
    public void bindLocations(int program) {
        posLocation = GLES20.glGetAttribLocation(program, "posAttr");
        texCoordLocation = GLES20.glGetAttribLocation(program, "texCoordAttr");
        originSamplerLocation = GLES20.glGetUniformLocation(program, "originSampler");
        beautySamplerLocation = GLES20.glGetUniformLocation(program, "beautySampler");
        progressLocation = GLES20.glGetUniformLocation(program, "animProgress");
    }

    @Override
    public void render(@NonNull RenderInput renderContext) {
        if (!(renderContext instanceof RenderState)) return;
        final var state = (RenderState) renderContext;
        // The output texture becomes the colour attachment of the framebuffer the host has bound,
        // so the wipe is drawn into the output frame.
        var frameId = state.getRenderContext().outputVideoFrame.texId;

        // Bound before setting filters so nearest filtering applies to the output texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, frameId, 0);

        NvsCustomVideoFx.RenderContext context2 = state.getRenderContext();
        GLES20.glViewport(0, 0, context2.outputVideoFrame.width, context2.outputVideoFrame.height);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Origin is the snapshot written by CopyProgram; beauty is the current input frame.
        int originTextureId = state.sourceTexture;
        int beautyTextureId = state.getRenderContext().inputVideoFrame.texId;
        AppLog.infoAll("AnimRenderProgram", "fromTexture = " + originTextureId + " , toTexture = " + beautyTextureId + ", " +
                "animPgs = " + state.progress);

        var isUpsideDownTexture = state.getRenderContext().inputVideoFrame.isUpsideDownTexture;

        // Same quad as the copy pass: v is 1 at the top unless the input is upside down, which
        // flips it.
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
        vertexBuffer.put(vertices);

        // 16-byte stride; position 2 starts the texture coordinates at the first u.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(this.posLocation, 2, GLES20.GL_FLOAT, false, 4 * 4, vertexBuffer);
        vertexBuffer.position(2);
        GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 4 * 4, vertexBuffer);

        // The two samplers read different units, 0 for the snapshot and 1 for the live frame, so
        // both textures are bound at once.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, originTextureId);
        GLES20.glUniform1i(originSamplerLocation, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, beautyTextureId);
        GLES20.glUniform1i(beautySamplerLocation, 1);

        // At progress 1, smoothstep(1, 1.005, x) is 0 for every x up to 1, so the live frame fills
        // the output.
        GLES20.glUniform1f(progressLocation, state.progress);

        GLES20.glEnableVertexAttribArray(this.posLocation);
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(posLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);

        // Detaches the output so further drawing to the host framebuffer leaves it as drawn.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, 0, 0);
    }

}
