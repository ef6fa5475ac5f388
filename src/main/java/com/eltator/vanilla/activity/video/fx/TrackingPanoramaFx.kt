/*
 * Renders a video effect frame with OpenGL ES 2.0: the input frame is drawn as a full-screen quad,
 * then a panorama texture and an instance-mask texture are alpha-blended on top of it. Both
 * overlays are drawn only while the stream time is inside the window that TimeUtils checks around
 * panoramaPosition. The setters do no GL work themselves. They queue closures in pendingTasks, and
 * drawFrame drains and runs them on its own thread before drawing. Shader locations come from
 * onProgramLinked, which has to run before drawFrame can draw correctly.
 */
package com.eltator.vanilla.activity.video.fx

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLES20.*
import android.opengl.GLUtils
import app.gl.util.GlHelper
import app.log.AppLog
import app.seg.tracking.Sticker3DRenderer
import app.tracking.attach.grab.TimeUtils
import com.meicam.sdk.NvsCustomVideoFx
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Vector

class TrackingPanoramaFx : Sticker3DRenderer() {

    // seg_instance_mask纹理显示相关
    private var vertexPositionLocation: Int = -1
    private var texturePositionLocation: Int = -1
    private var samplerLocation: Int = -1
    private var alphaLocation: Int = -1

    /**
     * Full-screen quad in clip space, ordered top-left, bottom-left, top-right, bottom-right so
     * that a triangle strip covers it.
     */
    private val vertexCoords = floatArrayOf(
        -1.0f,  1.0f,
        -1.0f, -1.0f,
            1.0f,  1.0f,
            1.0f, -1.0f
    )

    /**
     * Puts t=0 at the top vertices; drawTexture uses it when upsideDownTexture is true.
     */
    private val textureCoords = floatArrayOf(
        0.0f, 0.0f,
        0.0f, 1.0f,
        1.0f, 0.0f,
        1.0f, 1.0f
    )

    /**
     * Puts t=1 at the top vertices, mirroring textureCoords vertically.
     */
    private val flippedTextureCoords = floatArrayOf(
        0.0f, 1.0f,
                0.0f, 0.0f,
        1.0f, 1.0f,
        1.0f, 0.0f
    )

    /**
     * glVertexAttribPointer needs direct, native-order buffers here; each one takes 4 bytes per
     * float, so 32 bytes for 8 floats.
     */
    private val vertexBuffer = ByteBuffer.allocateDirect(4 * vertexCoords.size).order(ByteOrder.nativeOrder()).asFloatBuffer()
    private val textureBuffer = ByteBuffer.allocateDirect(4 * textureCoords.size).order(ByteOrder.nativeOrder()).asFloatBuffer()

    /**
     * Holds GL work queued from any thread; drawFrame runs it on the render thread.
     */
    private val pendingTasks = Vector<() -> Unit>()

    /**
     * A value of -1 means no texture exists.
     */
    private var panoramaTextureId: Int = -1
    private var instanceMaskTextureId: Int = -1

    /**
     * Stream time the panorama belongs to; the mask is also shown only inside this panorama's time
     * window.
     */
    private var panoramaPosition: Long = -1
    private var panoramaAlpha: Float = 0.5f
    private var instanceMaskAlpha: Float = 0.5f

    override fun fragmentShaderSource(): String {
        // Keeps the texel's RGB and multiplies its alpha by the alpha uniform.
        return "precision mediump float;\n" +
                "uniform sampler2D sampler;\n" +
                "varying vec2 vTexturePosition;\n" +
                "uniform lowp float alpha; \n" +
                "\n" +
                "void main() {\n" +
                "    lowp vec4 originColor = texture2D(sampler, vTexturePosition);\n" +
                "    gl_FragColor = vec4(originColor.r, originColor.g, originColor.b, originColor.a * alpha);}\n"
    }

    override fun vertexShaderSource(): String {
        // Passes positions through unchanged and forwards texture coordinates to the fragment
        // shader.
        return "precision mediump float;\n" +
                "attribute vec4 vertexPosition;\n" +
                "attribute vec2 texturePosition;\n" +
                "\n" +
                "varying vec2 vTexturePosition;\n" +
                "\n" +
                "void main() {\n" +
                "    vTexturePosition = texturePosition;\n" +
                "    gl_Position = vertexPosition;\n" +
                "}"
    }

    override fun releaseResources() {
        GlHelper.deleteTexture(panoramaTextureId)
        GlHelper.deleteTexture(instanceMaskTextureId)
        // Only the mask id goes back to -1, so the next non-null setInstanceMask generates a new
        // texture.
        instanceMaskTextureId = -1
    }

    override fun drawFrame(renderContext: NvsCustomVideoFx.RenderContext) {
        // The queue is copied and cleared under the lock, so tasks added while these run wait for
        // the next frame and producers never block on GL work.
        val tasks = synchronized(pendingTasks) {
            val copy = ArrayList(pendingTasks)
            pendingTasks.clear()
            copy
        }
        for (task in tasks) {
            // Tasks run in the order they were queued, so setPanorama followed by setPanoramaAlpha
            // applies both before this frame is drawn.
            task()
        }

        val outputVideoFrame = renderContext.outputVideoFrame
        val width = outputVideoFrame.width
        val height = outputVideoFrame.height
        glViewport(0, 0, width, height)
        glClear(GL_COLOR_BUFFER_BIT)
        glClearColor(0f, 0f, 0f, 0f)
        val inputVideoFrame = renderContext.inputVideoFrame
        // 原始视频帧
        drawTexture(inputVideoFrame.texId, inputVideoFrame.isUpsideDownTexture, 1.0f)
        val mediaStreamTime = renderContext.mediaStreamTime
        // 背景纹理
        if (panoramaTextureId != -1 && TimeUtils.isWithinTimeWindow(panoramaPosition, mediaStreamTime)) {
            glEnable(GL_BLEND)
            // Gives src*srcA + dst*(1-srcA); for example, an opaque texel with panoramaAlpha 0.5
            // gives half panorama and half video.
            glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA)
            // Bitmap textures are passed as upside-down so that t=0, where texImage2D puts the
            // bitmap's first row, lands on the top edge.
            drawTexture(panoramaTextureId, true, panoramaAlpha)
            glDisable(GL_BLEND)
        }
        // 实例分割mask
        if (instanceMaskTextureId != -1 && TimeUtils.isWithinTimeWindow(panoramaPosition, mediaStreamTime)) {
            glEnable(GL_BLEND)
            glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA)
            drawTexture(instanceMaskTextureId, true, instanceMaskAlpha)
            glDisable(GL_BLEND)
        }
    }

    override fun onProgramLinked(programId: Int) {
        // These names must match the shader sources; glGetAttribLocation returns -1 for a name it
        // does not find.
        vertexPositionLocation = GLES20.glGetAttribLocation(programId, "vertexPosition")
        texturePositionLocation = GLES20.glGetAttribLocation(programId, "texturePosition")

        samplerLocation = GLES20.glGetUniformLocation(programId, "sampler")
        alphaLocation = GLES20.glGetUniformLocation(programId, "alpha")
    }


    override fun onInit() {

    }

    override fun setInstanceMask(mask: Bitmap?, alpha: Float) {
        pendingTasks.add {
            // A null mask frees the texture and stops the mask from being drawn; instanceMaskAlpha
            // stays as it was.
            if (mask == null) {
                GlHelper.deleteTexture(instanceMaskTextureId)
                instanceMaskTextureId = -1
                return@add
            }
            var textureId = -1
            // An id of -1 or 0 counts as having no texture, so a new one is created with linear
            // filtering and edge clamping, and texImage2D allocates storage at the bitmap's size.
            if (instanceMaskTextureId == -1 || instanceMaskTextureId == 0) {
                if (instanceMaskTextureId == -1 || instanceMaskTextureId == 0) {
                    val textures = IntArray(1)
                    GLES20.glGenTextures(1, textures, 0)
                    if (textures[0] != 0) {
                        textureId = textures[0]
                    }
                } else {
                    textureId = instanceMaskTextureId
                }
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)

                // 设置输出纹理参数
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
                // 上传mask纹理
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mask, 0)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
            } else {
                // When a texture already exists, texSubImage2D overwrites it in place without
                // reallocating, so later masks must fit inside the size first uploaded.
                textureId = instanceMaskTextureId
            }
            if (textureId == instanceMaskTextureId) {
                // 上传mask纹理
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
                GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, mask)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
            }
            instanceMaskTextureId = textureId
            // The alpha is stored only together with a non-null mask.
            instanceMaskAlpha = alpha
            AppLog.infoAll("setInstanceMask", "width = " + mask.width + "、height = " + mask.height + "、textureId = " + instanceMaskTextureId);

        }
    }

    override fun setPanorama(panorama: Bitmap, position: Long) {
        pendingTasks.add {
            // Each call replaces the panorama texture completely, so its size may change from one
            // call to the next.
            GlHelper.deleteTexture(panoramaTextureId)
            panoramaTextureId = -1
            var textureId = -1
            val textures = IntArray(1)
            GLES20.glGenTextures(1, textures, 0)
            if (textures[0] != 0) {
                textureId = textures[0]
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)

            // 设置输出纹理参数
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
            // 上传背景纹理
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, panorama, 0)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
            panoramaTextureId = textureId
            // The position is stored in the same task as the texture, so the time check never
            // pairs a new texture with an old position.
            panoramaPosition = position
        }
    }

    override fun setPanoramaAlpha(alpha: Float) {
        // The value is queued instead of assigned directly, so it changes between frames and in
        // order with other updates.
        pendingTasks.add {
            panoramaAlpha = alpha
        }
    }

    private fun drawTexture(textureId: Int, upsideDownTexture: Boolean, alpha: Float) {
        // put always starts at index 0, because each earlier call rewinds both buffers, so the
        // same 8 floats are overwritten every time.
        textureBuffer.put(if (upsideDownTexture) textureCoords else flippedTextureCoords)
        vertexBuffer.put(vertexCoords)

        // Upload the vertex coordinates.
        vertexBuffer.position(0)
        textureBuffer.position(0)
        // Two floats per vertex, with stride 0 meaning the data is tightly packed.
        glVertexAttribPointer(vertexPositionLocation, 2, GL_FLOAT, false, 0, vertexBuffer)
        glVertexAttribPointer(texturePositionLocation, 2, GL_FLOAT, false, 0, textureBuffer)

        // Set alpha value.
        glUniform1f(alphaLocation, alpha)

        glActiveTexture(GL_TEXTURE0)
        glBindTexture(GL_TEXTURE_2D, textureId)
        // Points the sampler at unit 0, the unit made active above.
        glUniform1i(samplerLocation, 0)
        glEnableVertexAttribArray(vertexPositionLocation)
        glEnableVertexAttribArray(texturePositionLocation)
        // Four vertices in a triangle strip form the two triangles of the quad.
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4)
        // The attribute arrays are disabled again so they don't stay enabled for later draws in
        // the same context.
        glDisableVertexAttribArray(vertexPositionLocation)
        glDisableVertexAttribArray(texturePositionLocation)
    }

}
