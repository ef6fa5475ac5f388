/*
 * Shows a bitmap masked to the largest centred circle that fits the view. It uses the loaded
 * avatar when present, or otherwise a placeholder decoded at the circle's diameter. onSizeChanged
 * computes the circle and placeholder. loadAvatar posts, fetches through Glide on an IO coroutine
 * at that diameter, and swaps the result in on the main thread. loadingUrl remembers a request
 * that has not succeeded, so reattaching restarts a load that detaching cancelled; success or
 * clearAvatar resets it.
 */
package com.eltator.vanilla.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.log.AppLog
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext

class VersaUpdateAvatarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private var ovalDiameter: Float = 0f
    private var placeHolder: Bitmap? = null
    private val rectF: RectF = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#80000000")
    }
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    private var job: Job? = null
    private var avatarBitmap: Bitmap? = null
    private var loadingUrl: String? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This restarts a load that a previous detach cancelled or that failed.
        loadingUrl?.let { loadAvatar(it) }
    }

    override fun onDetachedFromWindow() {
        job?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The diameter is the smaller side. For example, with w=300 and h=200 the diameter is 200,
        // giving the rectangle 50,0 to 250,200.
        ovalDiameter = if (w > h) {
            h.toFloat()
        } else {
            w.toFloat()
        }
        val left = (w - ovalDiameter) / 2
        val top = (h - ovalDiameter) / 2
        val right = w - left
        val bottom = h - top
        rectF.set(left, top, right, bottom)
        // First pass reads only the bounds, second pass decodes scaled to the oval diameter
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // This bounds-only pass returns no bitmap but fills outWidth.
        BitmapFactory.decodeResource(resources, 2131231485, options)
        options.apply {
            inJustDecodeBounds = false
            // Scaling by inTargetDensity/inDensity makes the decoded width equal the diameter; for
            // example, a 400px source with a diameter of 200 decodes at half size.
            inDensity = outWidth
            inTargetDensity = ovalDiameter.toInt()
        }
        placeHolder = BitmapFactory.decodeResource(resources, 2131231485, options)
    }

    fun clearAvatar() {
        job?.cancel()
        loadingUrl = null
        avatarBitmap = null
        invalidate()
    }

    fun loadAvatar(url: String) {
        post {
            job?.cancel()
            // Set before launching, so a detach during the fetch still leaves it available for
            // onAttachedToWindow.
            loadingUrl = url
            job = coroutineScope.launch {
                runCatching {
                    // runInterruptible turns cancellation into a thread interrupt, so the blocking
                    // get() can stop early.
                    runInterruptible {
                        Glide.with(this@VersaUpdateAvatarView)
                            .asBitmap()
                            .load(url)
                            .submit(ovalDiameter.toInt(), ovalDiameter.toInt())
                            .get()
                    }
                }.onFailure { e ->
                    e.message?.let { AppLog.error("reason", it) }
                }.onSuccess { bitmap ->
                    withContext(Dispatchers.Main) {
                        avatarBitmap = bitmap
                        // This is cleared only on success, so a failed load is retried on the next
                        // attach.
                        loadingUrl = null
                        invalidate()
                    }
                }
            }
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(Color.TRANSPARENT)
        // saveLayer composites with this paint's alpha, so it must be opaque here.
        paint.color = Color.WHITE
        val layerId = canvas.saveLayer(rectF, paint)
        val path = Path().apply {
            addOval(rectF, Path.Direction.CCW)
        }
        // The opaque oval is the mask. With no avatar and no placeholder, only this white circle
        // remains.
        canvas.drawPath(path, paint)
        (avatarBitmap ?: placeHolder)?.let { bitmap ->
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(bitmap, null, rectF, paint)
            paint.xfermode = null
        }
        // This composites the masked circle back onto the canvas.
        canvas.restoreToCount(layerId)
        val saveCount = canvas.save()
        // Puts back the construction-time colour before the next draw.
        paint.color = Color.parseColor("#80000000")
        canvas.restoreToCount(saveCount)
    }
}
