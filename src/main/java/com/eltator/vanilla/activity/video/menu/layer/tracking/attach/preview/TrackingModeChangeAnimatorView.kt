/*
 * Overlays snapshots of two video textures and animates them from the layout of the first texture
 * to the layout of the second. startModeChangeAnimation requests one frame from each texture
 * asynchronously. Each frame is cropped in onStartTrackingNewClip, posted to the main thread and
 * turned into an AnimateInfo carrying start and end matrix values. When both entries exist,
 * startAnimationInternal runs the shared animator, whose updates rewrite every entry's matrix and
 * alpha, notify onAnimateCallback and redraw through onDraw. The view must already be laid out,
 * because the target matrices fit the video into its current width and height.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import app.core.common.util.thread.MainThread
import app.util.affineOffset
import app.tracking.attach.preview.VideoTextureBinder
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.core.VideoTextureView

class TrackingModeChangeAnimatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Matrix values are copied into arrays at construction, so later changes to the passed
     * matrices do not affect the animation; alpha starts at 0, so an entry is invisible until the
     * first update.
     */
    class AnimateInfo(
        fromMatrix: Matrix, toMatrix: Matrix, val bitmap: Bitmap, var forward: Boolean
    ) {
        val fromValues = FloatArray(9)
        val toValues = FloatArray(9)
        val currentValues = FloatArray(9)
        var alpha: Int = 0
        val matrix = Matrix()

        init {
            fromMatrix.getValues(fromValues)
            toMatrix.getValues(toValues)
        }
    }

    private val animateInfoList: MutableList<AnimateInfo> = mutableListOf()
    private val paint = Paint()
    /**
     * One animator is reused for every run; startAnimationInternal strips and re-adds its
     * listeners each time.
     */
    private val valueAnimator =
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200
        }

    var onAnimateCallback: AnimateCallback? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(Color.TRANSPARENT)
        for (animateInfo in animateInfoList) {
            paint.alpha = animateInfo.alpha
            canvas.drawBitmap(animateInfo.bitmap, animateInfo.matrix, paint)
        }
    }


    internal fun startAnimationInternal() {
        // Cancelling while the old listeners are still attached lets an interrupted run report
        // onAnimationEnd2 before those listeners are replaced.
        valueAnimator.cancel()
        valueAnimator.removeAllListeners()
        valueAnimator.removeAllUpdateListeners()
        valueAnimator.addUpdateListener {
            val percent = it.animatedValue as Float
            for (animateInfo in animateInfoList) {
                // The "to" snapshot fades in while the "from" snapshot fades out, e.g. at percent
                // 0.25 the forward entry gets alpha 63 and the other gets 191.
                animateInfo.alpha = (255 * (if (animateInfo.forward) percent else 1 - percent)).toInt()
                // All nine matrix values are blended independently by affineOffset, then loaded
                // back into the drawing matrix.
                for (i in animateInfo.currentValues.indices) {
                    animateInfo.currentValues[i] =
                        affineOffset(animateInfo.toValues[i], animateInfo.fromValues[i], percent, animateInfo.fromValues[i])
                }
                animateInfo.matrix.setValues(animateInfo.currentValues)
            }
            onAnimateCallback?.onAnimationUpdate(percent)
            invalidate()
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                onAnimateCallback?.onAnimationEnd2()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {
                onAnimateCallback?.onAnimationStart2()
            }
        })
        valueAnimator.start()
    }

    /**
     * Cancels before clearing the list, so onAnimationEnd2 can still fire for a running animation;
     * invalidate then draws an empty overlay.
     */
    fun removeModeChangeAnimations() {
        valueAnimator.cancel()
        valueAnimator.removeAllListeners()
        animateInfoList.clear()
        invalidate()
    }

    fun startModeChangeAnimation(
        fromTextureView: VideoTextureView,
        fromVideo: Video,
        toTextureView: VideoTextureView,
        toVideo: Video
    ) {
        // Starts the animation once both snapshots have been grabbed
        var infoCount = 2
        // Only the second completed grab brings the counter to 0 and starts the animation; if
        // either grab never completes, nothing animates.
        val startAnimator: () -> Unit = {
            infoCount--
            if (infoCount == 0) {
                startAnimationInternal()
            }
        }
        grabImage(fromTextureView, fromVideo) {
            // Both entries use the same two views, so each snapshot moves from the "from" layout
            // to the "to" layout and differs only in its fade direction.
            addAnimationInfo(fromTextureView, fromVideo, toTextureView, toVideo, it, false)
            startAnimator()
        }
        grabImage(toTextureView, toVideo) {
            addAnimationInfo(fromTextureView, fromVideo, toTextureView, toVideo, it, true)
            startAnimator()
        }
    }

    private fun addAnimationInfo(
        fromView: VideoTextureView,
        fromVideo: Video,
        toView: VideoTextureView,
        toVideo: Video,
        it: Bitmap,
        forward: Boolean
    ) {
        val fromMatrix = getFinalMatrix(fromView, fromVideo, it)
        val toMatrix = getFinalMatrix(toView, toVideo, it)
        animateInfoList.add(AnimateInfo(fromMatrix, toMatrix, it, forward))
    }

    /**
     * Chains three mappings: bitmap pixels to video size, then video.matrix, then a centered fit
     * of the original video frame into this view.
     */
    private fun getFinalMatrix(videoTextureView: VideoTextureView, video: Video, bitmap: Bitmap): Matrix {
        val viewToRect = Matrix()
        // Example: a 1920x1080 source in a 1080x1920 view scales by 0.5625 and shifts down 656.25
        // px to center it.
        viewToRect.setRectToRect(
            RectF(0f, 0f, videoTextureView.originVideoWidth.toFloat(), videoTextureView.originVideoHeight.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            Matrix.ScaleToFit.CENTER
        )
        val videoToView = Matrix()
        // The snapshot was created at the truncated video size, so this scale is close to 1 and
        // only absorbs that rounding.
        videoToView.postScale(video.width / bitmap.width.toFloat(), video.height / bitmap.height.toFloat(), 0f, 0f)
        videoToView.postConcat(video.matrix)
        videoToView.postConcat(viewToRect)
        return videoToView
    }

    private fun grabImage(videoTextureView: VideoTextureView, video: Video, function: (Bitmap) -> Unit) {
        // The grabbed frame comes back through ImageGrabCallback, which hands the binder's parts to
        // onStartTrackingNewClip.
        videoTextureView.getImageAsync(videoTextureView.currentPosition, VideoTextureBinder(video, videoTextureView, function))
    }

    interface AnimateCallback {
        fun onAnimationStart2()
        fun onAnimationEnd2()
        fun onAnimationUpdate(percent: Float)
    }

    companion object {
        private const val TAG = "TrackingModeChangeAnimator"

        @JvmStatic
        fun onStartTrackingNewClip(video: Video, videoTextureView: VideoTextureView, function: (Bitmap) -> Unit, bitmap: Bitmap) {
            // Crops the frame to the video's own area and size
            val viewToVideo = Matrix()
            // If video.matrix cannot be inverted, viewToVideo stays the identity.
            video.matrix.invert(viewToVideo)
            val sx = videoTextureView.originVideoWidth * 1.0f / bitmap.width
            val sy = videoTextureView.originVideoHeight * 1.0f / bitmap.height
            // Pre-scaling first maps bitmap pixels to original-video coordinates, e.g. a 960-wide
            // frame of a 1920-wide source gives sx = 2; the inverse matrix then maps them into the
            // video's own space.
            viewToVideo.preScale(sx, sy)
            // A video width or height below 1 truncates to 0, and createBitmap then throws.
            val toBitmap = Bitmap.createBitmap(video.width.toInt(), video.height.toInt(), Bitmap.Config.ARGB_8888)
            Canvas(toBitmap).drawBitmap(bitmap, viewToVideo, Paint())
            // Posting hands the result to the main thread, where the animation list and the grab
            // counter are changed.
            MainThread.Holder.handler.post {
                function.invoke(toBitmap)
            }
        }
    }
}
