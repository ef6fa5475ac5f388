/*
 * Queries the GPU's maximum texture size and stores it in MaskConstants.DEFAULT_MAX. run()
 * initialises the default EGL display and picks an RGBA 8-bit OpenGL ES 2 pbuffer config. It then
 * makes a 10x10 pbuffer context current on the calling thread and reads GL_MAX_TEXTURE_SIZE.
 * Finally it destroys the surface and context and releases the thread. INSTANCE is a shared
 * runnable that holds no state.
 */
package app.seek.recognize.track;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;

public final class MaxTextureSizeQuery implements Runnable {

    public static final MaxTextureSizeQuery INSTANCE = new MaxTextureSizeQuery();

    @Override
    public final void run() {
        EGLDisplay eGLDisplay = EGL14.eglGetDisplay(0);
        boolean hasDisplay = eGLDisplay != EGL14.EGL_NO_DISPLAY;
        if (!hasDisplay) {
            throw new IllegalStateException("No EGL14 display");
        }

        int[] version = new int[2];
        // Major and minor EGL versions are written to version[0] and version[1].
        if (!EGL14.eglInitialize(eGLDisplay, version, 0, version, 1)) {
            throw new IllegalStateException("Cannot initialize EGL14");
        }
        int[] config = {EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_DEPTH_SIZE, 0, EGL14.EGL_NONE};
        EGLConfig[] eGLConfigArray = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // With no matching config it returns early, leaving DEFAULT_MAX at its prior value.
        if (!EGL14.eglChooseConfig(eGLDisplay, config, 0, eGLConfigArray, 0, 1, numConfigs, 0) || numConfigs[0] < 1) {
            return;
        }
        EGLConfig eGLConfig = eGLConfigArray[0];
        int[] contextAttribs = new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        EGLContext context = EGL14.eglCreateContext(eGLDisplay, eGLConfig, EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
        int[] surfaceAttribs = new int[]{EGL14.EGL_WIDTH, 10, EGL14.EGL_HEIGHT, 10, EGL14.EGL_NONE};
        EGLSurface pBufferSurface = EGL14.eglCreatePbufferSurface(eGLDisplay, eGLConfig, surfaceAttribs, 0);
        // glGetIntegerv needs a current context, which is why the pbuffer surface and context are
        // created first.
        EGL14.eglMakeCurrent(eGLDisplay, pBufferSurface, pBufferSurface, context);
        int[] maxSize = new int[1];
        int i = GLES20.GL_MAX_TEXTURE_SIZE;
        GLES20.glGetIntegerv(i, maxSize, 0);
        // A zero or negative result keeps the prior value.
        if (maxSize[0] > 0) {
            MaskConstants.DEFAULT_MAX = maxSize[0];
        }
        EGL14.eglDestroySurface(eGLDisplay, pBufferSurface);
        EGL14.eglDestroyContext(eGLDisplay, context);
        EGL14.eglReleaseThread();
        Log.e("RecognizeStateRangeShow", String.valueOf(MaskConstants.DEFAULT_MAX));
    }
}
