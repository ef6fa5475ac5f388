/*
 * Runs chroma-key work on its own GL thread. When the looper starts, onLooperPrepared builds an
 * EGL display, an OpenGL ES 2 context and a pbuffer sized to the aligned thumbnail square, makes
 * them current, and only then creates the handler. Callers on other threads use applyEffect, which
 * sends a message carrying an EffectInfo and blocks on its latch. handleMessage passes that
 * EffectInfo to the processor via setListener.
 */
package app.thumbnail.loader

import android.graphics.Bitmap
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import app.log.AppLog
import app.video.bridge.RecorderFactory
import com.eltator.library.video.bean.Chroma
import editor.timeline.clip.layout.TimelineDimens
import java.util.concurrent.CountDownLatch

/**
 * Dedicated GL thread that applies chroma-key effects to thumbnails.
 *
 * Owns its own EGL display/context/surface (a pbuffer sized like a thumbnail)
 * and an effect processor created by [RecorderFactory].
 */
class EffectThread : HandlerThread("thumbnail-effect"), Handler.Callback {

    /**
     * Stays null until onLooperPrepared has finished EGL setup, so a non-null value also means the
     * thread is ready for work.
     */
    @JvmField
    var handler: Handler? = null

    lateinit var eglDisplay: EGLDisplay
    lateinit var eglContext: EGLContext
    lateinit var eglSurface: EGLSurface

    /**
     * Width and height of the pbuffer, the same aligned square the loader scales thumbnails to.
     */
    private val size = TimelineDimens.alignedThumbSize()

    // 用于执行抠图
    @JvmField
    val processor = RecorderFactory.instance.proxy.value!!.create()

    /**
     * Runs on this thread with the EGL context current; code 1 is the only one acted on, and every
     * message is reported as handled.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 1) {
            processor.setListener(msg.obj as EffectInfo)
        }
        return true
    }

    /**
     * Blocks the caller until the latch inside the EffectInfo is counted down, which this class
     * never does itself; with a null handler it returns at once and the bitmap is left unchanged.
     */
    fun applyEffect(thumbnail: Bitmap, chroma: Chroma) {
        handler?.let {
            val latch = CountDownLatch(1)
            it.obtainMessage(1, 0, 0, EffectInfo(thumbnail, chroma, latch)).sendToTarget()
            latch.await()
        }
    }

    override fun onLooperPrepared() {
        super.onLooperPrepared()
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        val version = IntArray(2)
        EGL14.eglInitialize(eglDisplay, version, 0, version, 1)

        val attributes = intArrayOf(
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_DEPTH_SIZE, 8,
            EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
            EGL14.EGL_NONE
        )
        // Room for one config only, so the first match for the attribute list is the one used.
        val configs = arrayOfNulls<EGLConfig>(1)
        val configCounts = IntArray(1)
        EGL14.eglChooseConfig(
            eglDisplay,
            attributes,
            0,
            configs,
            0,
            configs.size,
            configCounts,
            0
        )
        eglContext = EGL14.eglCreateContext(
            eglDisplay,
            configs[0],
            EGL14.EGL_NO_CONTEXT,
            intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE),
            0
        )
        val surfaceAttr = intArrayOf(EGL14.EGL_WIDTH, size, EGL14.EGL_HEIGHT, size, EGL14.EGL_NONE)
        eglSurface = EGL14.eglCreatePbufferSurface(eglDisplay, configs[0], surfaceAttr, 0)
        // Done before processor.stop() and before the handler exists, so those steps run with the
        // context current.
        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)
        processor.stop()
        handler = Handler(Looper.myLooper()!!, this)
        AppLog.debug("EffectTH", "EffectContext initialize OK")
    }
}
