/*
 * Draws the input video texture as a full-screen quad whose corner w components are scaled by
 * fadeRatio, which stretches the top or bottom edge once the GPU divides by w. Each drawFrame
 * moves timed entries from the concurrent pendingFrames map into the sorted frameTree. It then
 * decays fadeRatio by 0.7 if frameTree holds any entry, or resets it to 0 if frameTree is empty,
 * before rewriting the vertex and texture buffers and drawing. onInit must run before drawFrame,
 * because drawFrame throws while either buffer is still null. onProgramLinked supplies the shader
 * locations, and releaseResources deletes the program.
 */
package app.filter.leg;

import android.opengl.GLES20;

import com.meicam.sdk.NvsCustomVideoFx;
import com.eltator.library.video.bean.PrettifyLeg;

import app.log.AppLog;

import app.video.effect.gl.GlShaderFx;
import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public final class CrossFadeFx extends GlShaderFx {

    /**
     * Frames can be queued here from any thread; drawFrame drains them into frameTree on the
     * render thread.
     */
    public final ConcurrentHashMap<Long, PrettifyLeg> pendingFrames = new ConcurrentHashMap();
    /**
     * Sorted by time key, so drawFrame can find the nearest entries at or around the current
     * effect time.
     */
    public final TreeMap<Long, PrettifyLeg> frameTree = new TreeMap();

    /**
     * Decays by a factor of 0.7 per frame while frameTree has entries, for example 1.0, 0.7, 0.49;
     * its sign and size pick which edge of the quad is stretched.
     */
    public float fadeRatio;

    public FloatBuffer textureCoordBuffer;
    public FloatBuffer vertexBuffer;

    /**
     * Stays -1 until onProgramLinked looks the locations up in the linked program.
     */
    public int posAttrLocation = -1;
    public int textureUniformLocation = -1;
    public int texCoordAttrLocation = -1;

    /**
     * Four vertices of (x, y, z, w) in triangle-strip order: top-left, bottom-left, top-right,
     * bottom-right. Indices 3, 7, 11 and 15 hold the w values that drawFrame rewrites.
     */
    public final float[] vertexData = {
            -1.0f, 1.0f, 0.0f, 1.0f,
            -1.0f, -1.0f, 0.0f, 1.0f,
            1.0f, 1.0f, 0.0f, 1.0f,
            1.0f, -1.0f, 0.0f, 1.0f
    };
    /**
     * One (s, t) pair per vertex, in the same order as vertexData; drawFrame sets the t values
     * again on each frame.
     */
    public final float[] textureCoordData = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f
    };

    @Override
    public void drawFrame(NvsCustomVideoFx.RenderContext renderContext) {

        Intrinsics.checkNotNullParameter(renderContext, "renderContext");

        long effectTime = renderContext.effectTime;

        // Move newly queued frames into the sorted map
        if(this.pendingFrames.size() > 0) {
            // The map is rebuilt from the newest batch alone, so keys from earlier batches are
            // dropped once any new entry arrives.
            this.frameTree.clear();
            for (Map.Entry<Long, PrettifyLeg> entry : this.pendingFrames.entrySet()) {
                this.frameTree.put(entry.getKey(), entry.getValue());
                // The two-argument remove deletes an entry only if it still maps to the same
                // value, so an entry replaced by another thread during the copy stays queued for
                // the next frame.
                this.pendingFrames.remove(entry.getKey(), entry.getValue());
            }
        }

        // If effectTime equals a key, the floor and ceiling lookups return the same entry; both
        // are null only when frameTree is empty.
        Map.Entry<Long, PrettifyLeg> startKey = this.frameTree.floorEntry(effectTime);
        Map.Entry<Long, PrettifyLeg> endKey = this.frameTree.ceilingEntry(effectTime);

        boolean startFrameValid = startKey != null;
        boolean endFrameValid = endKey != null;

        if (!startFrameValid && !endFrameValid) {
            String TAG = this.tag;
            Intrinsics.checkNotNullExpressionValue(TAG, "TAG");
            AppLog.error(TAG, "mTreeMap -> The key data time must be greater than or equal to 1");
        } else {
            this.fadeRatio *= 0.7f;
        }

        // An empty frameTree resets the ratio so that the quad is drawn without distortion.
        if(!startFrameValid && !endFrameValid) {
            this.fadeRatio = 0F;
        }

        GLES20.glViewport(0, 0, renderContext.inputVideoFrame.width, renderContext.inputVideoFrame.height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // 16384 is GL_COLOR_BUFFER_BIT, so only the color buffer is cleared to transparent black.
        GLES20.glClear(16384);
        GLES20.glUseProgram(this.program);

        // 33984 is GL_TEXTURE0 and 3553 is GL_TEXTURE_2D, so the input frame is bound to texture
        // unit 0, which the uniform below points the sampler at.
        GLES20.glActiveTexture(33984);

        GLES20.glBindTexture(3553, renderContext.inputVideoFrame.texId);

        GLES20.glUniform1i(this.textureUniformLocation, 0);

        // Scale the w components of the quad's vertices by the fade ratio
        if(this.fadeRatio < 0.005F) {

            this.vertexData[3] = 1.0F - Math.abs(this.fadeRatio);
            this.vertexData[7] = 1.0F;
            this.vertexData[11] = 1.0F - Math.abs(this.fadeRatio);
            this.vertexData[15] = 1.0F;

        } else if(this.fadeRatio > 0.005F) {

            this.vertexData[3] = 1.0f;
            this.vertexData[7] = 1.0f - Math.abs(this.fadeRatio);
            this.vertexData[11] = 1.0f;
            this.vertexData[15] = 1.0f - Math.abs(this.fadeRatio);

        } else {

            this.vertexData[3] = 1.0f;
            this.vertexData[7] = 1.0f;
            this.vertexData[11] = 1.0f;
            this.vertexData[15] = 1.0F;

        }

        FloatBuffer vPosLocationBuffer = this.vertexBuffer;
        if (vPosLocationBuffer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vPosLocationBuffer");
            throw null;
        }

        // The buffer position must be 0 before put, because put writes from the current position;
        // onInit left the position at the end.
        vPosLocationBuffer.position(0);

        FloatBuffer vPosLocationBuffer1 = this.vertexBuffer;
        if (vPosLocationBuffer1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vPosLocationBuffer");
            throw null;
        }

        // The position is rewound after put so that GL reads the attribute data from the first
        // float; 4 floats per vertex, of type GL_FLOAT (5126), tightly packed.
        vPosLocationBuffer1.put(this.vertexData).position(0);
        GLES20.glVertexAttribPointer(this.posAttrLocation, 4, 5126, false, 0, vPosLocationBuffer1);
        boolean isUpsideDownTexture = renderContext.inputVideoFrame.isUpsideDownTexture;

        this.textureCoordData[0] = 0.0f;
        // Without the flip flag, the top vertices get t = 1 and the bottom vertices get t = 0.
        // When isUpsideDownTexture is set these values swap, which flips the image vertically.
        this.textureCoordData[1] = isUpsideDownTexture ? 0.0f : 1.0f;
        this.textureCoordData[2] = 0.0f;
        this.textureCoordData[3] = isUpsideDownTexture ? 1.0f : 0.0f;
        this.textureCoordData[4] = 1.0f;
        this.textureCoordData[5] = isUpsideDownTexture ? 0.0f : 1.0f;
        this.textureCoordData[6] = 1.0f;
        this.textureCoordData[7] = isUpsideDownTexture ? 1.0f : 0.0f;

        FloatBuffer vPosTextureLocationBuffer = this.textureCoordBuffer;
        if (vPosTextureLocationBuffer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vPosTextureLocationBuffer");
            throw null;
        }

        vPosTextureLocationBuffer.position(0);

        FloatBuffer vPosTextureLocationBuffer1 = this.textureCoordBuffer;
        if (vPosTextureLocationBuffer1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vPosTextureLocationBuffer");
            throw null;
        }

        // Same rewind as for the position buffer; each vertex gets 2 floats.
        vPosTextureLocationBuffer1.put(this.textureCoordData).position(0);
        GLES20.glVertexAttribPointer(this.texCoordAttrLocation, 2, 5126, false, 0, vPosTextureLocationBuffer1);
        GLES20.glEnableVertexAttribArray(this.posAttrLocation);
        GLES20.glEnableVertexAttribArray(this.texCoordAttrLocation);
        // Mode 5 is GL_TRIANGLE_STRIP, so the 4 vertices form two triangles that cover the quad.
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(this.posAttrLocation);
        GLES20.glDisableVertexAttribArray(this.texCoordAttrLocation);

    }

    @Override
    public String fragmentShaderSource() {
        // Outputs the sampled color unchanged; every visible effect comes from the vertex w
        // values.
        return "  varying highp vec2 texCoord;\n                    uniform sampler2D originTexture;\n                    void main()\n                    {\n                        lowp vec4 originColor = texture2D(originTexture, texCoord);\n                        gl_FragColor = originColor;\n                    }\n                ";
    }

    @Override
    public String vertexShaderSource() {
        // Passes posAttr through unchanged, so the w values written on the CPU control the
        // perspective divide.
        return " attribute highp vec4 posAttr;\n                attribute highp vec2 texCoordAttr;\n                varying highp vec2 texCoord;\n                void main()\n                {\n                    texCoord = texCoordAttr;\n                    gl_Position = posAttr;\n                }\n            ";
    }

    @Override
    public void releaseResources() {

        FloatBuffer vPosLocationBuffer = this.vertexBuffer;
        if(vPosLocationBuffer != null) {

            FloatBuffer vPosLocationBuffer1 = this.vertexBuffer;
            if (vPosLocationBuffer1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vPosLocationBuffer");
                throw null;
            }

            // Buffer.clear only resets position and limit; the direct memory is still held until
            // the buffer is garbage collected.
            vPosLocationBuffer1.clear();
        }

        FloatBuffer vPosLocationBuffer2 = this.vertexBuffer;
        if(vPosLocationBuffer2 != null) {

            // This block runs when vertexBuffer is set, and it throws if textureCoordBuffer is
            // null at that point.
            FloatBuffer vPosTextureLocationBuffer = this.textureCoordBuffer;
            if (vPosTextureLocationBuffer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vPosTextureLocationBuffer");
                throw null;
            }

            vPosTextureLocationBuffer.clear();
        }

        if(this.program != 0) {
            GLES20.glDeleteProgram(this.program);
            // Setting the id to zero stops a later call from deleting the program a second time.
            this.program = 0;
        }
    }

    @Override
    public void onProgramLinked(int programId) {
        // These names must match the shader sources exactly; GL returns -1 for a name that is
        // missing or optimized out.
        this.posAttrLocation = GLES20.glGetAttribLocation(programId, "posAttr");
        this.texCoordAttrLocation = GLES20.glGetAttribLocation(programId, "texCoordAttr");
        this.textureUniformLocation = GLES20.glGetUniformLocation(programId, "originTexture");
    }

    @Override
    public void onInit() {

        // The buffer is direct and in native byte order because glVertexAttribPointer reads native
        // memory; 16 floats at 4 bytes each make 64 bytes.
        FloatBuffer asFloatBuffer = ByteBuffer.allocateDirect(this.vertexData.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        Intrinsics.checkNotNullExpressionValue(asFloatBuffer, "allocateDirect(vPosLocationData.size * 4)\n                .order(ByteOrder.nativeOrder())\n                .asFloatBuffer()");
        this.vertexBuffer = asFloatBuffer;

        FloatBuffer vPosLocationBuffer = this.vertexBuffer;
        if (vPosLocationBuffer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vPosLocationBuffer");
            throw null;
        }

        vPosLocationBuffer.put(this.vertexData);

        // 8 texture floats at 4 bytes each make 32 bytes.
        FloatBuffer vPosTextureLocationBuffer  = ByteBuffer.allocateDirect(this.textureCoordData.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        Intrinsics.checkNotNullExpressionValue(vPosTextureLocationBuffer, "allocateDirect(vPosTextureLocationData.size * 4)\n                .order(ByteOrder.nativeOrder())\n                .asFloatBuffer()");
        this.textureCoordBuffer = vPosTextureLocationBuffer;

        FloatBuffer vPosTextureLocationBuffer1 = this.textureCoordBuffer;
        if (vPosTextureLocationBuffer1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vPosTextureLocationBuffer");
            throw null;
        }

        vPosTextureLocationBuffer1.put(this.textureCoordData);
    }

}
