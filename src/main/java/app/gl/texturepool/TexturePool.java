/*
 * Shares GL textures per EGL context across callers, using two maps under one static lock.
 * availablePools holds the idle textures and user count per context, and inUsePools holds the
 * textures handed out. acquireTexture moves a matching idle texture to the in-use list or creates
 * a new one, and releaseTexture moves it back or deletes it. Both require a current context, and
 * the maps need an entry made by OpenGlTextureFilter.onInit for pooling to happen.
 */
package app.gl.texturepool;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;

import kotlin.jvm.internal.Intrinsics;
import app.log.AppLog;
import app.track.collect.CollectorRegistry;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class TexturePool {

    public static final TexturePool INSTANCE = new TexturePool();


    /**
     * Guards both maps and every list inside them, while the GL calls themselves run outside it.
     */
    public static final ReentrantLock lock = new ReentrantLock();

    public static final HashMap<EGLContext, EglTextureBuffer> availablePools = new HashMap(); // 各EGL上下文中空闲可复用的纹理及引用计数

    public static final HashMap<EGLContext, EglTextureBuffer> inUsePools = new HashMap(); // 某个EGL上下文正在使用的纹理

    public static final String poolName = "纹池";

    /**
     * Declared after INSTANCE so static initialization passes a non-null pool; swapped, the
     * cleaner's null check would throw.
     */
    public static final TexturePoolCleaner cleaner = new TexturePoolCleaner(INSTANCE);

    static {
        // Registration runs once, the first time the class is initialized.
        CollectorRegistry.instance.register(poolName, cleaner);
    }

    private TexturePool() {
    }

    /**
     * Writes the chosen texture name into texArray[index] and leaves other slots untouched.
     */
    public final void acquireTexture(int[] texArray, int index, int texWidth, int texHeight, boolean isAlpha) {
        Intrinsics.checkNotNullParameter(texArray, "texArray");
        EGLContext eglContext = EGL14.eglGetCurrentContext();
        if (Intrinsics.areEqual(eglContext, EGL14.EGL_NO_CONTEXT)) {
            throw new IllegalArgumentException("NO EGL CONTEXT");
        }

        TextureBuffer texture = null;

        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            EglTextureBuffer bufferPool = availablePools.get(eglContext);
            if (bufferPool != null) {
                for (TextureBuffer item : bufferPool.buffers) {
                    // Only an exact match counts: a 1280×720 RGBA request never takes a 1280×720
                    // alpha texture or a larger one.
                    if (item.width == texWidth && item.height == texHeight && item.isAlpha == isAlpha) {
                        // The loop breaks right after removal, so iteration never continues over
                        // the changed list.
                        bufferPool.buffers.remove(item);
                        EglTextureBuffer eglBuffer = inUsePools.get(eglContext);
                        Intrinsics.checkNotNull(eglBuffer);
                        eglBuffer.buffers.add(item);
                        AppLog.debug("TexturePool", Intrinsics.stringPlus("重用纹理,纹理池:", bufferPool.buffers.size()));
                        texture = item;
                        break;
                    }
                }
            }
        } finally {
            lock.unlock();
        }

        // 纹池中没有可用的不存在则创建
        if (texture == null) {
            int[] texIdArray = new int[1];
            int[] origTextureBinding = new int[1];
            // Saves the current 2D binding so it can be restored after the new texture is set up.
            GLES20.glGetIntegerv(GLES20.GL_TEXTURE_BINDING_2D, origTextureBinding, 0);
            GLES20.glGenTextures(1, texIdArray, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIdArray[0]);

            int glType;
            if (isAlpha) {
                glType = GLES20.GL_ALPHA;
            } else {
                glType = GLES20.GL_RGBA;
            }
            // null data reserves storage without filling it. The format is GL_ALPHA for one
            // channel or GL_RGBA for four bytes per texel.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, glType, texWidth, texHeight, 0, glType, GLES20.GL_UNSIGNED_BYTE, null);
            // Nearest filtering and edge clamping mean no mipmaps are needed.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, origTextureBinding[0]);

            texture = new TextureBuffer(texWidth, texHeight, isAlpha, texIdArray[0]);
            lock.lock();
            try {
                EglTextureBuffer eglBuffer = inUsePools.get(eglContext);
                // If onInit never registered this context, the texture is still returned but
                // neither map records it.
                if (eglBuffer != null) {
                    eglBuffer.buffers.add(texture);
                }
            } finally {
                lock.unlock();
            }

            AppLog.debug("TexturePool", "新建纹理");
        }

        texArray[index] = texture.textureId;
    }

    /**
     * Returns a texture to the idle list when it was handed out from this context's pool, and
     * deletes it otherwise.
     */
    public final void releaseTexture(int textureId) {
        EGLContext eglContext = EGL14.eglGetCurrentContext();
        if (Intrinsics.areEqual(eglContext, EGL14.EGL_NO_CONTEXT)) {
            throw new IllegalArgumentException("NO EGL CONTEXT");
        }
        TextureBuffer texture = null;

        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            EglTextureBuffer bufferPool = inUsePools.get(eglContext);
            if (bufferPool != null) {
                for (TextureBuffer item : bufferPool.buffers) {
                    if (item.textureId == textureId) {
                        texture = item;
                        break;
                    }
                }
            }
        } finally {
            lock.unlock();
        }

        EGLContext currentContext = EGL14.eglGetCurrentContext();
        if (Intrinsics.areEqual(currentContext, EGL14.EGL_NO_CONTEXT)) {
            throw new IllegalArgumentException("NO EGL CONTEXT");
        }

        // Moves the record back only when the context's idle entry still exists. In every other
        // case control falls through to the delete below.
        if (texture != null) {
            ReentrantLock lock2 = this.lock;
            lock2.lock();
            try {
                EglTextureBuffer bufferPool = availablePools.get(currentContext);
                if (bufferPool != null) {
                    bufferPool.buffers.add(texture);
                    EglTextureBuffer eglBuffer = inUsePools.get(currentContext);
                    Intrinsics.checkNotNull(eglBuffer);
                    eglBuffer.buffers.remove(texture);
                    AppLog.debug("TexturePool", Intrinsics.stringPlus("回收纹理,纹理池:", bufferPool.buffers.size()));
                    return;
                }
            } finally {
                lock2.unlock();
            }
        }

        // Reached for names that were not in the in-use list, or whose context no longer has an
        // idle entry.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        AppLog.debug("TexturePool", "销毁纹理");
    }

}
