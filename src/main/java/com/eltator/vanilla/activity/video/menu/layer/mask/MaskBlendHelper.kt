package com.eltator.vanilla.activity.video.menu.layer.mask

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.opengl.GLES20
import app.video.util.VideoUtils.createEglCore
import app.mask.render.MaskLayerRenderer
import app.render.EglRenderContext
import app.video.mask.menu.BitmapCache
import com.eltator.library.base.utils.recognize.MASK_MODE
import java.nio.ByteBuffer
import kotlin.concurrent.getOrSet

// 每个线程独享的缓存
@JvmField
val rendererPerThread = ThreadLocal<EglRenderContext>()
@JvmField
val bitmapCachePerThread = ThreadLocal<BitmapCache>()

/**
 * 将两个 mask Bitmap 合成一张，合成结果为新的 Bitmap。
 *
 * @param srcMask     原始 mask Bitmap（必须）
 * @param appendMask  被裁剪 / 追加的 mask Bitmap（必须）
 * @param width       输出宽度，小于 0 表示使用 srcMask 的宽度
 * @param height      输出高度，小于 0 表示使用 srcMask 的高度
 * @param maskMode    合并模式：[MASK_MODE.ADD] 为相加
 * @param release     true=合并后释放 GL 和缓存资源；false=保留供下次复用
 * @return 合并后的新 Bitmap
 *
 * 注意：
 *  - 输出宽度会向下对齐到 4 的倍数，高度向下对齐到偶数。
 */
fun blendMasks(
    srcMask: Bitmap,
    appendMask: Bitmap,
    width: Int,
    height: Int,
    maskMode: MASK_MODE,
    release: Boolean,
): Bitmap {
    // Fitted bitmaps may be these cached ones, so the next call on this thread overwrites them.
    val cache = bitmapCachePerThread.getOrSet { BitmapCache() }

    // 宽对齐到 4 的倍数，高对齐到偶数
    val w = if (width < 0) srcMask.width else width
    // Rounds down, e.g. a width of 1081 becomes 1080 and a height of 721 becomes 720.
    val finalW = if (w % 4 != 0) w / 4 * 4 else w
    val h = if (height < 0) srcMask.height else height
    val finalH = if (h % 2 != 0) h / 2 * 2 else h

    // 适配尺寸，尽量复用 BitmapCache
    val preparedSrc    = fitBitmapToSize(srcMask,    finalW, finalH, { cache.src },    { cache.src = it })
    val preparedAppend = fitBitmapToSize(appendMask, finalW, finalH, { cache.append }, { cache.append = it })

    // Built on the first call on each thread and rebuilt when the output size changes; otherwise
    // reused for later calls until the thread-local is removed.
    rendererPerThread.get()?.let {
        if (it.width != finalW || it.height != finalH) {
            it.release()
            rendererPerThread.remove()
        }
    }
    val renderer = rendererPerThread.getOrSet {
        EglRenderContext(
            finalW, finalH,
            MaskLayerRenderer(preparedSrc, preparedAppend, finalW, finalH)
        ).apply {
            // 创建离屏 EGL 环境并绑定到当前线程
            mEglCore = createEglCore(null, 1) // FLAG_RECORDABLE
            mEglSurface = mEglCore.createOffscreenSurface(this.width, this.height)
            mEglCore.makeCurrent(mEglSurface)
            mThread = Thread.currentThread()
            // Four bytes per RGBA pixel, e.g. 720x1280 needs 3,686,400 bytes.
            mBitmapBuffer = ByteBuffer.allocateDirect(this.width * this.height * 4)
            render.onCreate(mEglCore, this.width, this.height)
            render.onSizeChanged(mEglCore, this.width, this.height)
        }
    }

    // 执行合成
    renderer.checkThread("should invoke uploadBmp() on init() thread")
    renderer.render.onFrame(preparedSrc)

    val maskRenderer = renderer.render as MaskLayerRenderer
    // 更换追加的 mask 前先删除旧纹理
    val textureId = maskRenderer.appendTextureId
    // -1 means no texture. The old one is deleted so that replacing appendBitmap does not leave it
    // allocated.
    if (textureId != -1) {
        GLES20.glDeleteTextures(1, intArrayOf(textureId), 0)
        maskRenderer.appendTextureId = -1
    }
    maskRenderer.appendBitmap = preparedAppend
    maskRenderer.addMode = maskMode == MASK_MODE.ADD

    // 读取合成结果
    renderer.checkThread("should invoke getBitmap() on init() thread")
    // copyPixelsFromBuffer advances the position, so a reused buffer must be rewound before the
    // next read and copy.
    renderer.mBitmapBuffer.rewind()
    renderer.render.onDraw(renderer.mEglCore)
    GLES20.glReadPixels(
        0, 0, renderer.width, renderer.height,
        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, renderer.mBitmapBuffer
    )
    val bitmap = Bitmap.createBitmap(renderer.width, renderer.height, Bitmap.Config.ARGB_8888).apply {
        copyPixelsFromBuffer(renderer.mBitmapBuffer)
    }

    // Removing both thread-locals makes the next call rebuild the context and cache.
    if (release) {
        renderer.release()
        rendererPerThread.remove()
        bitmapCachePerThread.remove()
    }

    return bitmap
}

/**
 * 简化版：宽高自动取 srcMask 的尺寸，maskMode 必填。
 *
 * @param srcMask     原始 mask
 * @param appendMask  被裁剪 / 追加的 mask
 * @param maskMode    合并模式：[MASK_MODE.ADD] 为相加
 * @param release     是否释放 GL 资源
 * @return 合并后的新 Bitmap
 */
fun blendMasksDefaultSize(
    srcMask: Bitmap,
    appendMask: Bitmap,
    maskMode: MASK_MODE,
    release: Boolean,
): Bitmap = blendMasks(srcMask, appendMask, -1, -1, maskMode, release)

// ─── 工具函数 ────────────────────────────────────────────────────────────

/**
 * 将 [bitmap] 缩放（居中裁剪）至 [needWidth] x [needHeight]，结果写入缓存。
 * 如果尺寸已完全匹配，直接返回原图，不做复制。
 */
fun fitBitmapToSize(
    bitmap: Bitmap,
    needWidth: Int,
    needHeight: Int,
    getCache: () -> Bitmap?,
    setCache: (Bitmap) -> Unit,
): Bitmap {
    // Returns the caller's bitmap itself, not a copy.
    if (bitmap.width == needWidth && bitmap.height == needHeight) return bitmap

    // 按需创建缓存
    var cache = getCache()
    if (cache == null || cache.width != needWidth || cache.height != needHeight) {
        cache = Bitmap.createBitmap(needWidth, needHeight, Bitmap.Config.ALPHA_8)
        setCache(cache)
    }
    cache = getCache()!!

    val srcRect = RectF(0f, 0f, needWidth.toFloat(), needHeight.toFloat())
    val matrix = Matrix().apply {
        // Fits the output rect centred inside the source, so mapRect yields the largest centred
        // source region with the output's aspect ratio. For a 200x100 source and 100x100 output
        // this is (50,0,150,100), a centre crop.
        setRectToRect(srcRect, RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()), Matrix.ScaleToFit.CENTER)
    }

    matrix.mapRect(srcRect)

    Canvas(cache).apply {
        // The cache is reused, so earlier contents are cleared before drawing.
        drawColor(0, PorterDuff.Mode.CLEAR)
        drawBitmap(
            bitmap,
            Rect(srcRect.left.toInt(), srcRect.top.toInt(), srcRect.right.toInt(), srcRect.bottom.toInt()),
            RectF(0f, 0f, cache.width.toFloat(), cache.height.toFloat()),
            null
        )
    }
    return cache
}

/**
 * 主动释放当前线程持有的 GL 资源，并清除当前线程的 Bitmap 缓存。
 */
fun releaseThreadResources() {
    rendererPerThread.get()?.release()
    rendererPerThread.remove()
    bitmapCachePerThread.remove()
}
