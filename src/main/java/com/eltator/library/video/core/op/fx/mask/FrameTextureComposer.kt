/*
 * Builds per-frame mask state and turns it into GL textures that a MaskRenderer blends into one
 * mask texture. buildMaskObj runs first and reads the origin bitmap and the feature and custom
 * mask buffers from file paths into a MaskStateHolder. composeMask or loadOriginTexture then
 * upload those buffers into the three texture slots. Each upload is posted to a worker of the GL
 * session registered for the given EGLContext, and the caller blocks until it finishes.
 * createGlTexture must have filled textureIds beforehand, and clearGlTexture frees them.
 */
package com.eltator.library.video.core.op.fx.mask

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.EGLContext
import android.opengl.GLES20
import androidx.annotation.MainThread
import app.file.external.ExternalFilesDirectory
import app.log.AppLog
import app.service.BitmapLoader
import app.mask.render.MaskBuffer
import app.mask.render.MaskRenderer
import app.mask.render.MaskStateHolder
import mask.gl.BitmapTextureInitTask
import mask.gl.GlContextRegistry
import mask.gl.TextureUploadTask
import mask.load.cache.MaskTexture
import app.util.fileExists
import com.eltator.library.base.utils.recognize.MASK_MODE
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import java.nio.ByteBuffer
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.read

/**
 * 合成 mask 纹理
 */
class FrameTextureComposer {

    private val maskRenderer = MaskRenderer(true)

    private val imageLoader = BitmapLoader.instance.get()

    /**
     * Slot 0 holds the origin bitmap, slot 1 the HEAD/HUMAN feature mask and slot 2 the custom
     * mask. They are valid only between createGlTexture and clearGlTexture.
     */
    private var textureIds = IntArray(3)
    private var texturesCreated = false
    private var enabled = false

    /**
     * Keeps the last MaskTexture produced for each of the three slots, indexed like textureIds.
     */
    @Volatile
    private var maskResults: Array<MaskTexture?> = arrayOfNulls(3)

    /**
     * Only HEAD and HUMAN get an origin mask. Every other feature leaves originMask null, so
     * composeMask then passes -1 for that texture.
     */
    @MainThread
    fun buildMaskObj(
        frameTime: Long,
        readyFeature: FeatureEnum,
        maskFilePath: Map<FeatureEnum, String?>
    ): MaskStateHolder {
        val maskFrame = MaskStateHolder()
        maskFrame.feature = readyFeature
        val bitmap = loadOriBitmap(maskFilePath[FeatureEnum.ORIGIN])
        val originMask = if (readyFeature === FeatureEnum.HEAD || readyFeature === FeatureEnum.HUMAN) {
            loadMaskData(maskFilePath[readyFeature])
        } else {
            null
        }
        var featureMaskBuffer: MaskBuffer? = null
        // When CUSTOM has no mask file, an all-zero buffer with one byte per pixel of the origin
        // image stands in. A 720x1280 origin gives 921600 zero bytes. If the origin bitmap cannot
        // be read, currentMask stays null.
        if (readyFeature == FeatureEnum.CUSTOM && maskFilePath[FeatureEnum.CUSTOM] == null) {
            // Custom 情况下没有 mask 数据，需要传递一张空的 mask
            maskFilePath[FeatureEnum.ORIGIN]?.let { path ->
                val bitmap = loadOriBitmap(path)
                bitmap?.let {
                    featureMaskBuffer = MaskBuffer(ByteBuffer.allocate(it.width * it.height), it.width, it.height)
                }
            }
        } else {
            // With no custom path, loadMaskData returns null, so currentMask is null and no custom
            // texture is uploaded.
            val data = maskFilePath[FeatureEnum.CUSTOM]
            featureMaskBuffer = loadMaskData(data)
        }
        maskFrame.originMask = originMask
        maskFrame.bitmap = bitmap
        maskFrame.currentMask = featureMaskBuffer
        return maskFrame
    }

    /**
     * Uploads the feature mask into slot 1 and the custom mask into slot 2, then composites them
     * at width x height. A missing mask is passed as texture -1.
     */
    fun composeMask(
        frameMaskObj: MaskStateHolder,
        eglContext: EGLContext,
        width: Int,
        height: Int
    ): Int {
        // ORIGIN frames have no mask to blend, so the -1 result means no composite texture.
        if (frameMaskObj.feature == FeatureEnum.ORIGIN) {
            return -1
        }
        var customTexture = -1
        var compositeMode = MASK_MODE.ADD
        var isClose = false
        val originTexture = if (frameMaskObj.originMask == null) -1 else {
            loadTexture(frameMaskObj.feature!!, frameMaskObj, eglContext, 1)?.textureId ?: -1
        }
        if (frameMaskObj.currentMask != null) {
            loadTexture(FeatureEnum.CUSTOM, frameMaskObj, eglContext, 2)?.let {
                customTexture = it.textureId
                // The values come from loadTexture, which always builds its result with
                // MASK_MODE.ADD and isKeyFrame false.
                isClose = it.isKeyFrame
                compositeMode = it.mode
            }
        }
        return maskRenderer.composite(
            originTexture,
            customTexture,
            compositeMode,
            isClose,
            width,
            height
        )
    }

    /**
     * Uploads the holder's bitmap into slot 0. If there is no bitmap, the result is -1.
     */
    fun loadOriginTexture(
        frameMaskObj: MaskStateHolder,
        eglContext: EGLContext
    ): Int {
        return loadTexture(FeatureEnum.ORIGIN, frameMaskObj, eglContext, 0)?.textureId ?: -1
    }

    fun loadMaskData(path: String?): MaskBuffer? {
        if (path == null) {
            return null
        }
        // For an iFrame thumbnail the full frame bytes become the mask, otherwise its mask bytes
        // do. Both keep the thumbnail's dimensions.
        return imageLoader.getThumbnail(path)?.let { data ->
            if (data.iFrame) {
                MaskBuffer(data.frame!!, data.width, data.height)
            } else {
                MaskBuffer(data.mask, data.width, data.height)
            }
        }
    }

    /**
     * Blocks the calling thread on a latch until the posted upload task runs its callback. If no
     * session is registered for eglContext, the latch is released at once and nothing is uploaded,
     * yet the slot's id is still returned. The index must be 0 to 2.
     */
    fun loadTexture(
        feature: FeatureEnum,
        holder: MaskStateHolder,
        eglContext: EGLContext,
        index: Int
    ): MaskTexture? {
        val mode = MASK_MODE.ADD
        // ORIGIN uploads the holder's Bitmap. Other features upload raw width x height bytes from
        // the matching MaskBuffer.
        if (feature === FeatureEnum.ORIGIN) {
            val latch = CountDownLatch(1)
            val bitmap = holder.bitmap ?: return MaskTexture(-1, mode, false)
            val textureId = textureIds[index]
            val callback: () -> Unit = {
                latch.countDown()
            }
            val session = GlContextRegistry.lock.read {
                GlContextRegistry.sessions[eglContext]
            }
            if (session == null) {
                // 没有对应的 GL 上下文，直接回调
                callback()
            } else {
                // The worker is taken from the session's queue, and that worker is also handed to
                // the task.
                val worker = session.workers.take()
                worker.mHandler.post(BitmapTextureInitTask(textureId, bitmap, worker, callback))
            }
            // Waits until the worker thread finishes, so the texture is filled before it is
            // returned for rendering.
            latch.await()
        } else {
            val maskData =
                if (feature == FeatureEnum.CUSTOM) holder.currentMask else holder.originMask
            if (maskData == null) {
                return MaskTexture(-1, mode, false)
            }
            val latch = CountDownLatch(1)
            val buffer = maskData.buffer
            val width = maskData.width
            val height = maskData.height
            val textureId = textureIds[index]
            val callback: () -> Unit = {
                latch.countDown()
            }
            val session = GlContextRegistry.lock.read {
                GlContextRegistry.sessions[eglContext]
            }
            if (session == null) {
                // 没有对应的 GL 上下文，直接回调
                callback()
            } else {
                val worker = session.workers.take()
                worker.mHandler.post(TextureUploadTask(textureId, width, height, buffer, worker, callback))
            }
            latch.await()
        }
        maskResults[index] = MaskTexture(textureIds[index], mode, false)
        return maskResults[index]
    }

    /**
     * Needs a current GL context on the calling thread. The flag makes repeated calls do nothing
     * until the textures are created again.
     */
    fun clearGlTexture() {
        if (texturesCreated) {
            AppLog.debug("MaskFxLog", "clearGlTexture ${textureIds.contentToString()}")
            GLES20.glDeleteTextures(textureIds.size, textureIds, 0)
            texturesCreated = false
        }
    }

    // 创建多个 GL 纹理对象
    fun createGlTexture() {
        // Generates the three slot textures only once until clearGlTexture resets the flag.
        if (!texturesCreated) {
            GLES20.glGenTextures(3, textureIds, 0)
            AppLog.debug("MaskFxLog", "createGlTexture ${textureIds.contentToString()}")
            texturesCreated = true
        }
    }

    /**
     * Returns null for a null or missing path. Otherwise it decodes the file into a bitmap sized
     * from the file's own bounds.
     */
    fun loadOriBitmap(path: String?) : Bitmap? {
        if (path == null) return null
        if (!fileExists(path)) return null
        val originBitmap = ExternalFilesDirectory.INSTANCE.readLocked(
            path, Bitmap::class.java) {
            // A bounds-only decode reads outWidth and outHeight without pixels. From these a
            // mutable ARGB_8888 bitmap is allocated at 4 bytes per pixel.
            val outOpt = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(path, outOpt)
            val width = outOpt.outWidth
            val height = outOpt.outHeight
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }
        // Passing the allocated bitmap as inBitmap asks the loader to decode the pixels into it in
        // place.
        val outOpt = BitmapFactory.Options().apply {
            inBitmap = originBitmap
        }
        imageLoader.decodeBitmap(path, outOpt)
        return originBitmap
    }
}
