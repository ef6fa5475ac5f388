/*
 * Creates recorders that apply a chroma key to thumbnail bitmaps in place through the NvsEffect
 * SDK. stop() must run on each ThumbnailEffectObj first. It builds the SDK context, a Master Keyer
 * effect and a render core on the main thread, then initializes the core and allocates the pixel
 * buffer. setListener then configures the keyer from the EffectInfo chroma, copies the bitmap into
 * the buffer, renders it, writes the result back and counts down the EffectInfo latch. reset()
 * releases the effect and drops every reference on the main thread.
 */
package com.eltator.vanilla.providers

import android.graphics.Color
import android.os.Looper
import app.provider.CountDownRunnable
import app.thumbnail.loader.EffectInfo
import app.util.store.MainHandlerHolder
import app.video.bridge.RecorderFactory
import app.video.bridge.RecorderFactory.Recorder
import com.meicam.effect.sdk.NvsEffectRenderCore
import com.meicam.effect.sdk.NvsEffectSdkContext
import com.meicam.effect.sdk.NvsVideoEffect
import com.meicam.sdk.NvsColor
import com.meicam.sdk.NvsRational
import com.meicam.sdk.NvsVideoFrameInfo
import editor.timeline.clip.layout.TimelineDimens
import java.nio.ByteBuffer
import java.util.concurrent.CountDownLatch

class VideoSeekThumbnailRecorderFactory : RecorderFactory {
    override fun create(): Recorder {
        return ThumbnailEffectObj()
    }

    inner class ThumbnailEffectObj : Recorder {
        private val bufferSize = TimelineDimens.alignedThumbSize()
        private var sdkContext: NvsEffectSdkContext? = null
        private var renderCore: NvsEffectRenderCore? = null
        private var keyerEffect: NvsVideoEffect? = null
        private var frameBuffer: ByteBuffer? = null

        override fun setListener(effectInfo: EffectInfo) {
            val thumbNail = effectInfo.thumbnail
            val chroma = effectInfo.chroma
            val await = effectInfo.await
            val effect = keyerEffect!!
            val color = chroma.color
            val strength = chroma.strength
            // Each channel is scaled from 0–255 to 0–1, so a red of 255 becomes 1.0.
            effect.setColorVal(
                "Key Color",
                NvsColor(
                    Color.red(color) / 255f,
                    Color.green(color) / 255f,
                    Color.blue(color) / 255f,
                    Color.alpha(color) / 255f
                )
            )
            effect.setMenuVal("Keyer Mode", "RGB Mode")
            // Strength is scaled to the Aperture value, so a strength of 0.5 sets 180.
            effect.setFloatVal("Aperture", (strength * 360).toDouble())
            // The buffer is rewound before and after the copy so the render reads the pixels from
            // the start of the array. The bitmap must fit in the buffer, or the copy throws.
            frameBuffer?.position(0)
            thumbNail.copyPixelsToBuffer(frameBuffer!!)
            frameBuffer?.position(0)
            val frameInfo = NvsVideoFrameInfo()
            frameInfo.displayRotation = 0
            frameInfo.flipHorizontally = false
            frameInfo.isRec601 = true
            frameInfo.isFullRangeYuv = true
            frameInfo.pixelFormat = 2
            frameInfo.frameWidth = thumbNail.width
            frameInfo.frameHeight = thumbNail.height
            val bytes = renderCore?.renderEffect(
                keyerEffect,
                frameBuffer?.array(),
                frameInfo,
                0,
                2,
                false,
                0,
                0
            )
            // The rendered pixels overwrite the caller's thumbnail before the latch releases
            // whoever is waiting on it.
            thumbNail.copyPixelsFromBuffer(bytes!!)
            await.countDown()
        }

        // 在主线程执行并等待完成
        private fun runOnMainThread(main: () -> Unit) {
            // On the main thread the block runs directly. Posting it and awaiting there would
            // block the very thread that has to run it.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                main()
            } else {
                val waiting = CountDownLatch(1)
                val runner = CountDownRunnable(main, waiting)
                MainHandlerHolder.threads.mainHandler.post(runner)
                // Blocks the caller until the latch given with the block reaches zero.
                waiting.await()
            }
        }

        override fun start() {
            renderCore?.cleanUp()
        }

        override fun stop() {
            // 首先调用NvsEffectSdkContext.getInstance()获取单件
            runOnMainThread {
                sdkContext = NvsEffectSdkContext.getInstance()
                // 通过统一的createVideoEffect 构造特效对象
                keyerEffect = sdkContext!!.createVideoEffect("Master Keyer", NvsRational(1, 1))
                renderCore = sdkContext!!.createEffectRenderCore()
            }
            renderCore?.initialize()
            // The buffer holds bufferSize squared pixels at 4 bytes each, so a size of 128 gives
            // 65,536 bytes.
            frameBuffer = ByteBuffer.allocate(bufferSize * bufferSize * 4)
        }

        override fun reset() {
            runOnMainThread {
                keyerEffect?.release()
                renderCore = null
                keyerEffect = null
                frameBuffer = null
                sdkContext = null
            }
        }
    }
}
