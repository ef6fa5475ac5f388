/*
 * Draws a round avatar in two modes. When a bitmap is loaded, it paints a white oval, masks the
 * bitmap to a smaller inset oval on top, and overlays a background image. With no bitmap, it draws
 * a placeholder and the background image instead. onDraw reads the lateinit bitmaps that only
 * onSizeChanged assigns, so the view must be sized before it draws. loadAvatar fetches through
 * Glide on an IO coroutine and hands the result to the main thread, while clearAvatar and
 * detaching cancel the pending job.
 */
package com.eltator.vanilla.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.core.VideoUtils
import app.log.AppLog
import app.video.util.decodeScaledBitmap
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VersaAvatarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }

    private val rectF: RectF = RectF()
    private val rectFAvatar: RectF = RectF()
    private lateinit var backgroundBitmap: Bitmap
    private lateinit var placeHolderBitmap: Bitmap
    private var avatarBitmap: Bitmap? = null
    /**
     * Only the latest load is kept in job, so a new load, a clear or a detach cancels the one
     * before it.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    private var job: Job? = null

    fun clearAvatar() {
        // Cancelling first stops an in-flight load from putting a bitmap back after it was
        // cleared.
        job?.cancel()
        avatarBitmap = null
        invalidate()
    }

    fun loadAvatar(url: String) {
        // Posting runs after pending layout, so rectFAvatar already holds its size when the
        // request is built.
        post {
            job?.cancel()
            job = coroutineScope.launch {
                // A failure only logs its message and leaves the current bitmap in place.
                runCatching {
                    // submit().get() blocks this IO thread and requests a square of the inner
                    // oval's width.
                    Glide.with(this@VersaAvatarView)
                        .asBitmap()
                        .load(url)
                        .submit(rectFAvatar.width().toInt(), rectFAvatar.width().toInt())
                        .get()
                }.onFailure { e ->
                    e.message?.let { AppLog.error("reason", it) }
                }.onSuccess { bitmap ->
                    withContext(Dispatchers.Main) {
                        // Assigned on the main thread, so onDraw never sees a half-published
                        // bitmap.
                        this@VersaAvatarView.avatarBitmap = bitmap
                        invalidate()
                    }
                }
            }

        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        job?.cancel()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(Color.TRANSPARENT)

        val avatarBitmap = this.avatarBitmap

        if (avatarBitmap != null) {
            // The full white oval stays visible as a ring around the smaller masked avatar.
            canvas.drawOval(rectF, paint)
            // Draw the avatar clipped to the inner oval on a separate layer
            val layerId = canvas.saveLayer(rectF, paint)
            canvas.drawOval(rectFAvatar, paint)
            // SRC_IN keeps the bitmap only where the inner oval was drawn on the layer. The bitmap
            // is stretched over rectF but shows only inside rectFAvatar.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(avatarBitmap, null, rectF, paint)
            // Reset because the same paint is reused for the later plain bitmap draws.
            paint.xfermode = null
            // Restoring composites the masked layer back onto the canvas.
            canvas.restoreToCount(layerId)
            val x = (width - placeHolderBitmap.width) / 2.0f
            val y = (height - placeHolderBitmap.height) / 1.0f
            // The background is drawn last at the origin, on top of the avatar.
            canvas.drawBitmap(backgroundBitmap, 0f, 0f, paint)
        } else {
            // This centres the image horizontally and bottom-aligns it; for example, a width of
            // 200 and a bitmap width of 120 give x = 40.
            val x = (width - placeHolderBitmap.width) / 2.0f
            val y = (height - placeHolderBitmap.height) / 1.0f

            canvas.drawBitmap(placeHolderBitmap, x, y, paint)
            val x2 = (width - placeHolderBitmap.width) / 2.0f
            val y2 = (height - placeHolderBitmap.height) / 1.0f
            // The background reuses offsets computed from the placeholder's size, not its own.
            canvas.drawBitmap(backgroundBitmap, x2, y2, paint)
        }
        canvas.save()
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // In a wide view the oval's width comes from the height, and in a tall view its height
        // comes from the width, each reduced by dimension resources.
        if (w > h) {
            rectF.set(
                resources.getDimension(2131165359),
                resources.getDimension(2131165643),
                resources.getDimension(2131165359) + (h.toFloat() - resources.getDimension(2131165687)),
                h.toFloat() - resources.getDimension(2131165643)
            )
        } else {
            rectF.set(
                resources.getDimension(2131165643),
                resources.getDimension(2131165359),
                w.toFloat() - resources.getDimension(2131165643),
                resources.getDimension(2131165359) + (w.toFloat() - resources.getDimension(2131165687))
            )
        }
        // This insets the avatar oval by 2dp on every side, leaving that width of white ring.
        rectFAvatar.set(
            rectF.left + VideoUtils.dpToPx(2f),
            rectF.top + VideoUtils.dpToPx(2f),
            rectF.right - VideoUtils.dpToPx(2f),
            rectF.bottom - VideoUtils.dpToPx(2f)
        )
        // Both bitmaps are decoded again on every size change, using the new width and height.
        backgroundBitmap = decodeScaledBitmap(
            w.toFloat(), h.toFloat(), 2131230890
        )
        placeHolderBitmap = decodeScaledBitmap(
            w.toFloat(), h.toFloat(), 2131231469
        )
    }
}
