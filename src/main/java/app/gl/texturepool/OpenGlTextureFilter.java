/*
 * Draws the input video frame unchanged onto a full-screen quad and ties the current EGL context's
 * entry in TexturePool to the filter's lifetime. onInit counts one more user of the context and
 * builds direct float buffers for the quad. onProgramLinked looks up the shader locations and
 * uploads those buffers into three VBOs, so it must run after onInit. drawFrame samples the input
 * texture, chooses normal or flipped texture coordinates per frame, then passes the effect time to
 * every TimeListener. releaseResources deletes the VBOs and drops one user, and the last user
 * frees the context's idle pooled textures.
 */
package app.gl.texturepool;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;

import com.meicam.sdk.NvsCustomVideoFx;

import app.video.effect.gl.GlShaderFx;
import app.log.AppLog;
import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.Lock;

public final class OpenGlTextureFilter extends GlShaderFx {

    public final float[] posArray;// 顶点坐标，在onInit中转换为FloatBuffer格式

    public final float[] texArray;// 纹理坐标，在onInit中转换为FloatBuffer格式

    public final float[] upSideTexArray;// 上下颠倒的纹理坐标

    public FloatBuffer posBuffer;

    public FloatBuffer texBuffer;

    public FloatBuffer upSideTexBuffer;

    public int posLocation;

    public int texLocation;

    public int texSamplerLocation;

    /**
     * Each one-element array receives a buffer name from glGenBuffers in onProgramLinked, and
     * drawFrame and releaseResources read it back as index 0.
     */
    public final int[] posVbo;

    public final int[] texVbo;

    public final int[] upSideTexVbo;

    /**
     * Notified in list order after every drawn frame, on the thread that calls drawFrame.
     */
    public final ArrayList<TimeListener> listeners;


    public OpenGlTextureFilter() {
        // Corners run top-left, bottom-left, top-right, bottom-right, so a 4-vertex
        // GL_TRIANGLE_STRIP covers all of clip space. texArray maps them to matching texture
        // corners, and upSideTexArray swaps each v between 0 and 1 to flip the image vertically.
        posArray = new float[]{-1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F, -1.0F};
        texArray = new float[]{0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 0.0F};
        upSideTexArray = new float[]{0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F, 1.0F};
        posVbo = new int[1];
        texVbo = new int[1];
        upSideTexVbo = new int[1];
        listeners = new ArrayList<>();
    }

    @Override
    public void onInit() {
        // register the current EGL context with the texture pool, or count one more user of it
        EGLContext eglContext = EGL14.eglGetCurrentContext();
        // With no current context, registration is skipped, but the vertex buffers below are still
        // built.
        if (!Intrinsics.areEqual(eglContext, EGL14.EGL_NO_CONTEXT)) {
            Lock lock = TexturePool.lock;
            lock.lock();
            try {
                HashMap<EGLContext, EglTextureBuffer> pools = TexturePool.availablePools;
                EglTextureBuffer eglBuffer = pools.get(eglContext);
                if (eglBuffer == null) {
                    Intrinsics.checkNotNullExpressionValue(eglContext, "eglContext");
                    // A new entry starts at count 1 (mask 3), counting this filter as the first
                    // user. Both maps get an entry so acquireTexture can move records between
                    // them.
                    pools.put(eglContext, new EglTextureBuffer(0, null, 3));
                    TexturePool.inUsePools.put(eglContext, new EglTextureBuffer(0, null, 3));
                    AppLog.debug("TexturePool", "注册全部纹理");
                } else {
                    // Later filters on the same context only raise the count, and releaseResources
                    // lowers it again.
                    eglBuffer.count++;
                }
            } finally {
                lock.unlock();
            }
        }

        // 8 floats × 4 bytes gives 32 bytes of direct memory in native byte order, which GL reads
        // straight from the buffer.
        FloatBuffer buffer0 = ByteBuffer.allocateDirect(posArray.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        Intrinsics.checkNotNullExpressionValue(buffer0, "allocateDirect(posArray.size * 4).order(ByteOrder.nativeOrder())\n                .asFloatBuffer()");
        posBuffer = buffer0;
        if (buffer0 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("posBuffer");
            throw null;
        }
        buffer0.put(posArray);
        FloatBuffer posCheck = posBuffer;
        if (posCheck == null) {
            Intrinsics.throwUninitializedPropertyAccessException("posBuffer");
            throw null;
        }
        // put leaves the position at 8; resetting it to 0 makes glBufferData in onProgramLinked
        // read from the first float.
        posCheck.position(0);

        FloatBuffer buffer1 = ByteBuffer.allocateDirect(texArray.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        Intrinsics.checkNotNullExpressionValue(buffer1, "allocateDirect(texArray.size * 4).order(ByteOrder.nativeOrder())\n                .asFloatBuffer()");
        texBuffer = buffer1;
        if (buffer1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("texBuffer");
            throw null;
        }
        buffer1.put(texArray);
        FloatBuffer texCheck = texBuffer;
        if (texCheck == null) {
            Intrinsics.throwUninitializedPropertyAccessException("texBuffer");
            throw null;
        }
        texCheck.position(0);

        FloatBuffer buffer2 = ByteBuffer.allocateDirect(upSideTexArray.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        Intrinsics.checkNotNullExpressionValue(buffer2, "allocateDirect(upSideTexArray.size * 4).order(ByteOrder.nativeOrder())\n                .asFloatBuffer()");
        upSideTexBuffer = buffer2;
        if (buffer2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("upSideTexBuffer");
            throw null;
        }
        buffer2.put(upSideTexArray);
        FloatBuffer upSideCheck = upSideTexBuffer;
        if (upSideCheck == null) {
            Intrinsics.throwUninitializedPropertyAccessException("upSideTexBuffer");
            throw null;
        }
        upSideCheck.position(0);
    }

    @Override
    public String vertexShaderSource() {
        // Positions pass through as clip-space coordinates and the texture coordinate is
        // forwarded. The attribute names must match the strings looked up in onProgramLinked.
        return "attribute highp vec2 posAttr;\n" +
                "                  attribute highp vec2 texAttr;\n" +
                "                  varying highp vec2 texCoord;\n" +
                "                    void main()\n" +
                "                    {\n" +
                "                      texCoord = texAttr;\n" +
                "                      gl_Position = vec4(posAttr, 0, 1);\n" +
                "                    }\n" +
                "                    ";
    }

    @Override
    public String fragmentShaderSource() {
        // Copies the sampled texel unchanged. The sampler name tex is the uniform bound to unit 0
        // in onProgramLinked.
        return "uniform sampler2D tex;\n" +
                "                    varying highp vec2 texCoord;\n" +
                "                    void main()\n" +
                "                    {\n" +
                "                         gl_FragColor = texture2D(tex, texCoord);\n" +
                "                    }\n" +
                "                ";
    }

    @Override
    public void drawFrame(NvsCustomVideoFx.RenderContext renderContext) {
        Intrinsics.checkNotNullParameter(renderContext, "renderContext");

        // activate the texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Unit 0 matches the value given to the tex uniform in onProgramLinked.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderContext.inputVideoFrame.texId);

        // set the attribute arrays
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, posVbo[0]);
        // With a VBO bound, the last argument is a byte offset into it (0), not a client pointer.
        // Each vertex is two tightly packed floats.
        GLES20.glVertexAttribPointer(posLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        // Frames flagged upside down take the flipped coordinates, so both kinds of input come out
        // the same way up.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, renderContext.inputVideoFrame.isUpsideDownTexture ? upSideTexVbo[0] : texVbo[0]);
        GLES20.glVertexAttribPointer(texLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        // The attribute pointers keep their buffers after this, so unbinding only restores the
        // default binding for other GL code.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        // draw the frame
        GLES20.glEnableVertexAttribArray(texLocation);
        GLES20.glEnableVertexAttribArray(posLocation);
        // Four vertices as a triangle strip form two triangles covering the whole output.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(texLocation);
        GLES20.glDisableVertexAttribArray(posLocation);

        long time = renderContext.effectTime;
        // The time comes from the render context, so listeners see the effect time of the frame
        // just drawn.
        for (TimeListener item : listeners) {
            item.onEffectTime(time);
        }
    }

    @Override
    public void onProgramLinked(int programId) {
        // 初始化顶点与贴图VBO

        posLocation = GLES20.glGetAttribLocation(programId, "posAttr");
        texLocation = GLES20.glGetAttribLocation(programId, "texAttr");
        texSamplerLocation = GLES20.glGetUniformLocation(programId, "tex");
        // Points the sampler at texture unit 0, the unit drawFrame binds the input frame to.
        GLES20.glUniform1i(texSamplerLocation, 0);

        // set up the vertex buffer objects
        GLES20.glGenBuffers(1, posVbo, 0);
        GLES20.glGenBuffers(1, texVbo, 0);
        GLES20.glGenBuffers(1, upSideTexVbo, 0);

        // Uploads read posBuffer, texBuffer and upSideTexBuffer. If onInit has not filled them,
        // the uninitialized-property checks below throw.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, posVbo[0]);
        int posSize = posArray.length * 4;
        FloatBuffer posCheck = posBuffer;
        if (posCheck == null) {
            Intrinsics.throwUninitializedPropertyAccessException("posBuffer");
            throw null;
        }
        // 8 floats × 4 = 32 bytes. GL_STATIC_DRAW suits data that is uploaded once and then only
        // drawn from.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, posSize, posCheck, GLES20.GL_STATIC_DRAW);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texVbo[0]);
        int texSize = texArray.length * 4;
        FloatBuffer texCheck = texBuffer;
        if (texCheck == null) {
            Intrinsics.throwUninitializedPropertyAccessException("texBuffer");
            throw null;
        }
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, texSize, texCheck, GLES20.GL_STATIC_DRAW);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, upSideTexVbo[0]);
        int upSideSize = upSideTexArray.length * 4;
        FloatBuffer upSideCheck = upSideTexBuffer;
        if (upSideCheck == null) {
            Intrinsics.throwUninitializedPropertyAccessException("upSideTexBuffer");
            throw null;
        }
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, upSideSize, upSideCheck, GLES20.GL_STATIC_DRAW);

        // Restores the default binding so later code in the context does not write into the last
        // VBO.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    @Override
    public void releaseResources() {
        // release the vertex buffer objects
        GLES20.glDeleteBuffers(1, posVbo, 0);
        GLES20.glDeleteBuffers(1, texVbo, 0);
        GLES20.glDeleteBuffers(1, upSideTexVbo, 0);

        // drop one user of the current EGL context; the last one frees all its pooled textures
        EGLContext eglContext = EGL14.eglGetCurrentContext();
        // Unlike onInit, a missing context here throws instead of being skipped.
        if (Intrinsics.areEqual(eglContext, EGL14.EGL_NO_CONTEXT)) {
            throw new IllegalArgumentException("NO EGL CONTEXT");
        }
        Lock lock = TexturePool.lock;
        lock.lock();
        List<TextureBuffer> buffers;
        try {
            HashMap<EGLContext, EglTextureBuffer> pools = TexturePool.availablePools;
            EglTextureBuffer eglBuffer = pools.get(eglContext);
            // Pre-decrement: count 2 drops to 1 and returns, while count 1 reaches 0 and the
            // context's entries are removed. An unregistered context returns at once.
            if (eglBuffer == null || --eglBuffer.count > 0) {
                return;
            }
            TexturePool.inUsePools.remove(eglContext);
            EglTextureBuffer removed = pools.remove(eglContext);
            if (removed == null) {
                return;
            }
            // The list is taken out under the lock, and the GL deletes below run after the lock is
            // released.
            buffers = removed.buffers;
        } finally {
            lock.unlock();
        }
        // Each texture in the idle list taken from availablePools is deleted on this thread, which
        // must own the context.
        for (TextureBuffer item : buffers) {
            GLES20.glDeleteTextures(1, new int[]{item.textureId}, 0);
        }
        AppLog.debug("TexturePool", "释放全部纹理");
        buffers.clear();
    }

}
