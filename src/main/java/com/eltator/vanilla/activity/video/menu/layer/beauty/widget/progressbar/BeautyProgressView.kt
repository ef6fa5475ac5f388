/*
 * Draws a circular progress ring: a full-circle track plus an arc whose length shows how far
 * currentPgs sits from anchorPgs toward maxPgs or minPgs. onLayout builds the circle path and
 * loads it into a PathMeasure, and the draw methods cut arc segments from it. Values above the
 * anchor take a segment from the path start; values below take one ending at the path end, so the
 * two grow in opposite directions from the same point. setProgress either clamps and redraws at
 * once, or posts an AnimTask that starts an 800 ms eased animator on the next animation frame.
 * stopAnim cancels that work and also runs when the view is detached.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.widget.progressbar

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.content.res.ResourcesCompat
import kotlin.math.max
import kotlin.math.min

class BeautyProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    private var anchorPgs: Float = 0f
    private var animTask: AnimTask? = null
    private var animator: ValueAnimator? = null
    private var radius = 0F
    private var trackStrokeWidth = dp2px(1.5f)
    private val paint = Paint().apply {
        isAntiAlias = true
        isDither = true
        strokeCap = Paint.Cap.ROUND
        style = Paint.Style.STROKE
        strokeWidth = trackStrokeWidth
    }
    private val trackPath = Path()
    private val pathMeasure = PathMeasure()

    private val pgsPath = Path()

    private var maxPgs = 100f
    private var minPgs = -100f
    /**
     * Starts at the anchor, so no arc is drawn until a progress is set.
     */
    private var currentPgs = anchorPgs
    private var pgsEnable = true
    private var disableColor = Color.parseColor("#1A000000")

    private val anchorColor = Color.parseColor("#1A000000")
    private val trackColor = ResourcesCompat.getColor(context.resources, 2131099751, context.theme)
    private val pgsColor = ResourcesCompat.getColor(context.resources, 2131099749, context.theme)

    /**
     * Listeners are removed before cancel so no update fires afterwards. A posted task is unposted
     * and its target applied at once. animTask is not cleared after it runs, so a running
     * animation also snaps to its end value here.
     */
    private fun stopAnim() {
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
        animTask?.let {
            removeCallbacks(it)
            currentPgs = it.targetPgs
            invalidate()
        }
        animTask = null
    }

    inner class AnimTask(val targetPgs: Float) : Runnable {
        override fun run() {
            animToProgress(targetPgs)
        }
    }

    private fun animToProgress(progress: Float) {
        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.interpolator = DecelerateInterpolator()
        anim.duration = 800
        val start = 0
        // Each frame maps the eased 0..1 offset onto 0..progress and clamps it; e.g. progress 50
        // at offset 0.5 gives 25.
        anim.addUpdateListener {
            val offset = it.animatedValue as Float
            // interpolate from start towards the target progress
            val dst = (progress - start) * offset + start
            currentPgs = max(minPgs, min(maxPgs, dst))
            invalidate()
        }
        anim.start()
        animator = anim
    }


    /**
     * e.g. 1.5 dp at density 2 gives 3.5 px; the result stays a float, so the 0.5 is kept.
     */
    private fun dp2px(dp: Float): Float {
        val scale: Float = context.resources.displayMetrics.density
        return dp * scale + 0.5f
    }

    private fun drawActPgs(canvas: Canvas) {
        pgsPath.reset()
        paint.color = pgsColor
        // Share of the positive side: anchor 0, max 100, current 25 gives 0.25, so the arc covers
        // the first quarter of the circle from the path start.
        val diffPct = (currentPgs - anchorPgs) / (maxPgs - anchorPgs)
        val dist = pathMeasure.length * diffPct
        pathMeasure.getSegment(0f, dist, pgsPath, true)
        canvas.drawPath(pgsPath, paint)
    }

    private fun drawNegPgs(canvas: Canvas) {
        pgsPath.reset()
        paint.color = pgsColor
        val len = pathMeasure.length
        // The negative side takes the tail of the path instead: current -25 with min -100 gives
        // 0.25, so the segment runs from 0.75 of the length to the end.
        val diffPct = (currentPgs - anchorPgs) / (minPgs - anchorPgs)
        val dist = len - len * diffPct
        pathMeasure.getSegment(dist, len, pgsPath, true)
        canvas.drawPath(pgsPath, paint)

    }

    private fun drawPgs(canvas: Canvas) {
        if (!pgsEnable) {
            return
        }
        // At the anchor the arc would have zero length, so nothing is drawn.
        if (currentPgs == anchorPgs) {
            return
        }
        if (currentPgs > anchorPgs) {
            drawActPgs(canvas)
        } else {
            drawNegPgs(canvas)
        }
    }

    private fun drawTrack(canvas: Canvas) {
        // The track uses disableColor when progress drawing is off or the value is exactly 0.
        paint.color = when (pgsEnable && currentPgs != 0f) {
            true -> trackColor
            false -> disableColor
        }
        canvas.drawPath(trackPath, paint)
    }

    private fun postAnimToProgress(progress: Float) {
        // The target is clamped now; the animator itself only starts on the next animation frame.
        val task = AnimTask(max(minPgs, min(maxPgs, progress)))
        animTask = task
        postOnAnimation(task)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnim()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // rotate so the progress starts at the top of the circle
        canvas.rotate(-90f, width / 2f, height / 2f)
        drawTrack(canvas)
        drawPgs(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The radius is computed only on the first layout and keeps room for half the stroke and
        // the largest padding. For example, a 100x80 view with a 3.5 px stroke and padding 4 gives
        // 40 - 1.75 - 4 = 34.25. Later layouts keep this radius but re-center the circle.
        if (radius == 0f) {
            val strokeWidth = trackStrokeWidth
            val padding = max(paddingLeft, max(paddingRight, max(paddingTop, paddingBottom)))
            radius = min(width, height) / 2f - strokeWidth / 2 - padding
        }
        trackPath.reset()
        trackPath.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW)
        // The draw methods read this PathMeasure's length, so it must be reloaded whenever the
        // circle is rebuilt.
        pathMeasure.setPath(trackPath, true)
    }

    fun setDisableColor(color: Int) {
        disableColor = color
        invalidate()
    }

    fun setProgress(progress: Float, isAnimation: Boolean = false) {
        // Pending or running animation is stopped first so it cannot overwrite the new value.
        stopAnim()
        if (isAnimation) {
            postAnimToProgress(progress)
        } else {
            currentPgs = max(minPgs, min(maxPgs, progress))
            invalidate()
        }
    }
}
