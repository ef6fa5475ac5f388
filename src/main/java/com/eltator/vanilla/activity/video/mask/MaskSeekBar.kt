/*
 * Draws a mask-editing seek bar: a strip of video thumbnails, an optional range selector with two
 * drag handles and a duration label, mask-recognition segments, and a vertical playhead line.
 * setItem takes the track, derives the duration, and resets the selector. Once the view has a
 * size, setItemInternal starts thumbnail preloading; onDraw renders nothing until that has
 * produced mThumbnail. Touches either drag a handle, which changes the selected range and
 * re-clamps the playhead, or scrub the playhead. Releasing a scrub seeks the texture view of the
 * MaskSeekBarListener's pop and asks its mask presenter to run auto segmentation.
 */
package com.eltator.vanilla.activity.video.mask

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import app.clip.render.ClipDecorRenderer
import app.core.VideoUtils
import app.thumbnail.task.preload.PreloadTaskDispatcher
import app.util.divideOffsetInt
import app.video.mask.listeners.MaskSeekBarListener
import app.video.mask.listeners.MaskThumbDrawer
import app.video.mask.listeners.ResetMaskRunnable
import app.video.mask.listeners.SeekBarMaskRenderer
import app.video.mask.listeners.ThumbnailInvalidator
import com.eltator.library.video.bean.Thumbnail
import com.eltator.library.video.bean.clip.MaskMaster
import com.eltator.library.video.bean.clip.MaskPicInPic
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.widget.seek.module.selector.SelectorToucher
import editor.timeline.clip.layout.TimelineDimens
import recognize.mask.RecognizeTrack

class MaskSeekBar : View {

    /**
     * Receives seek results only when it is a MaskSeekBarListener, because setProgress casts it to
     * that type; destroy sets it to null, which stops all seeking.
     */
    private var mListener: OnProgressChangedListener? = null

    private val mLinePaint = Paint()

    /**
     * Playhead position as a fraction of mDuration, always kept within 0..1 by setProgressUI.
     */
    private var mProgress = 0.0f

    private var mLineHeight = 0

    private var mLineTop = 0

    private var mThumbnail: Thumbnail? = null

    private var mThumbnailSize = 0

    private var mOrderThumbnailPresenter: PreloadTaskDispatcher? = null

    /**
     * Playable length of the item, set by setItem as (end - start) / speed; its unit matches
     * startMs/endMs, which the label divides by 1,000,000 to get seconds.
     */
    private var mDuration = 0.0

    private var mRecognizerItem: RecognizeTrack? = null

    /**
     * When true, onTouchEvent consumes every event without acting on it.
     */
    private var mFreeze = false

    /**
     * When true, the selector is neither drawn nor draggable, and every touch scrubs the playhead.
     */
    var isDisableSelect = false

    private val mSelectorDrawer = MaskThumbDrawer(this)

    private val mRecognizeDrawer = SeekBarMaskRenderer(this, mSelectorDrawer)

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        mThumbnailSize = VideoUtils.dpToPxWithContext(context, 30f)
        mLinePaint.isAntiAlias = true
        mLinePaint.strokeCap = Paint.Cap.ROUND
        mLinePaint.style = Paint.Style.STROKE
        mLinePaint.color = Color.parseColor("#FF007AFF")
        mLinePaint.strokeWidth = VideoUtils.dpToPxWithContext(context, 2.5f).toFloat()
        mLineHeight = VideoUtils.dpToPxWithContext(context, 40f)
        mLineTop = VideoUtils.dpToPxWithContext(context, 2f)
    }

    private val rect = RectF()

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn, not even the playhead, until setItemInternal has run, which may wait
        // for the first layout.
        if (mThumbnail == null) {
            return
        }
        drawThumbnails(canvas)
        if (!isDisableSelect) {
            val selector = mSelectorDrawer
            if (selector.attachItem != null) {
                // shaded area and handle left of the selected range
                val leftRect = selector.startRect
                val right = leftRect.right
                val handleWidth = selector.handleWidth.toFloat()
                val leftTop = leftRect.top.toFloat()
                val rangeLeft = right.toFloat()
                canvas.drawRect(handleWidth, leftTop, rangeLeft, leftRect.bottom.toFloat(), selector.fillPaint)
                selector.handleStart.setBounds(leftRect)
                selector.handleStart.draw(canvas)
                val leftIconLeft = leftRect.centerX() - selector.iconStart.intrinsicWidth / 2
                val leftIconRight = selector.iconStart.intrinsicWidth + leftIconLeft
                val leftIconTop = leftRect.centerY() - selector.iconStart.intrinsicHeight / 2
                val leftIconBottom = selector.iconStart.intrinsicHeight + leftIconTop
                selector.iconStart.setBounds(leftIconLeft, leftIconTop, leftIconRight, leftIconBottom)
                selector.iconStart.draw(canvas)

                // shaded area and handle right of the selected range
                val rightRect = selector.endRect
                val left = rightRect.left
                val rangeRight = left.toFloat()
                canvas.drawRect(
                    rangeRight, rightRect.top.toFloat(),
                    (selector.seekBar.measuredWidth - selector.handleWidth).toFloat(), rightRect.bottom.toFloat(),
                    selector.fillPaint
                )
                selector.handleEnd.setBounds(rightRect)
                selector.handleEnd.draw(canvas)
                val rightIconLeft = rightRect.centerX() - selector.iconEnd.intrinsicWidth / 2
                val rightIconRight = selector.iconEnd.intrinsicWidth + rightIconLeft
                val rightIconTop = rightRect.centerY() - selector.iconEnd.intrinsicHeight / 2
                val rightIconBottom = selector.iconEnd.intrinsicHeight + rightIconTop
                selector.iconEnd.setBounds(rightIconLeft, rightIconTop, rightIconRight, rightIconBottom)
                selector.iconEnd.draw(canvas)

                // top and bottom borders of the selected range
                val borderTop = selector.rangeRect.top.toFloat()
                // Inset by half the stroke width so the whole border line falls inside the range
                // rectangle.
                val topLineY = selector.strokeWidth / 2.0f + borderTop
                canvas.drawLine(rangeLeft, topLineY, rangeRight, topLineY, selector.linePaint)
                val bottomLineY = selector.rangeRect.bottom - selector.strokeWidth / 2.0f
                canvas.drawLine(rangeLeft, bottomLineY, rangeRight, bottomLineY, selector.linePaint)

                // selected duration label, in seconds
                val text = selector.timeFormat.format(
                    ((selector.endMs - selector.startMs) / 1000.0f / 1000.0f).toDouble()
                ) + "s"
                selector.rangeRect.set(right, leftRect.top, left, rightRect.bottom)
                val seekBar = selector.seekBar
                val textRect = selector.boundsRect
                val textPaint = selector.textPaint
                val textBackgroundPaint = selector.shadowPaint
                val rangeRect = selector.rangeRect
                val rangeStart = rangeRect.left.toFloat()
                ClipDecorRenderer.drawLabel(
                    seekBar, textRect, canvas, null, text, textPaint, textBackgroundPaint, rangeRect,
                    TimelineDimens.labelMargin + rangeStart, 1.0f, false, 0
                )
            }
        }
        val renderer = mRecognizeDrawer
        // While the segment drawer is animating, only the completed oval is drawn at lineY instead
        // of all segments.
        if (renderer.visible && renderer.recognizeItem != null) {
            if (!renderer.segmentDrawer.isAnimating()) {
                renderer.drawSegments(canvas, 1.0f)
            } else {
                renderer.segmentDrawer.drawCompleteOval(canvas, renderer.lineY)
            }
        }
        drawLine(canvas)
    }

    fun destroy() {
        mListener = null
    }

    private fun drawThumbnails(canvas: Canvas) {
        val top = thumbnailTop.toFloat()
        val bottom = thumbnailBottom.toFloat()
        val duration = mDuration
        val perMSec = perMSec
        val endPoint = measuredWidth - rightOffset
        var currentTime = 0L
        // Each step covers exactly mThumbnailSize pixels. For example, with validWidth 600,
        // mDuration 6,000,000 and a 90 px thumbnail, perMSec is 0.0001 and the step is 900,000.
        // This gives thumbnails at x = 50, 140, … when the handle width is 50.
        while (currentTime < duration) {
            // A thumbnail that has not loaded yet is skipped, and its slot is still advanced, so
            // later thumbnails keep their positions.
            val bitmap = mThumbnail!!.getBitmap(currentTime)
            if (bitmap != null) {
                val start = currentTime * perMSec + leftOffset
                // The last thumbnail is cut off at the right handle, so the strip never runs under
                // it.
                val end = Math.min(start + mThumbnailSize, endPoint.toFloat())
                if (start < end) {
                    rect.set(start, top, end, bottom)
                    canvas.drawBitmap(bitmap, null, rect, null)
                }
            }
            currentTime = (mThumbnailSize / perMSec + currentTime).toLong()
        }
    }

    private fun setItemInternal(recognizeTrack: RecognizeTrack) {
        val videoMap = HashMap<Video, ArrayList<Long>>()
        val timeList = ArrayList<Long>()
        // A track that is a Master must be a MaskMaster here, and any other track must be a
        // MaskPicInPic, or the cast throws.
        val video = if (recognizeTrack is Master) (recognizeTrack as MaskMaster).switchBackMaster() else (recognizeTrack as MaskPicInPic).switchBackPicInPic()
        val duration = mDuration
        val perMSec = perMSec
        // Uses the same interval as drawThumbnails, so the preloaded timestamps match the ones
        // requested while drawing. The loop uses <=, so it also requests one frame at the very
        // end.
        val interval = (mThumbnailSize / perMSec).toLong()
        var currentTime = 0L
        while (currentTime <= duration) {
            timeList.add(currentTime)
            currentTime += interval
        }
        videoMap[video] = timeList
        // The previous dispatcher is released before a new one replaces it, so only one preload
        // runs per seek bar.
        mOrderThumbnailPresenter?.release()
        val presenter = PreloadTaskDispatcher(videoMap)
        mOrderThumbnailPresenter = presenter
        val thumbnailInvalidator = ThumbnailInvalidator(this)
        // Thumbnail results are passed to a ThumbnailInvalidator built on this view, which lets
        // the strip fill in as bitmaps arrive.
        presenter.handler.onTaskResult(thumbnailInvalidator)
        mThumbnail = presenter.fetchThumbnail(video)
    }

    private fun drawLine(canvas: Canvas) {
        val left = mSelectorDrawer.handleWidth.toFloat()
        // Maps progress onto the span between the two handles. With width 700 and handle width 50,
        // progress 0.5 gives x = 600 * 0.5 + 50 = 350. setProgressByX performs the inverse
        // mapping.
        val x = (measuredWidth - 2 * left) * mProgress + left
        canvas.drawLine(x, mLineTop.toFloat(), x, (mLineTop + mLineHeight).toFloat(), mLinePaint)
    }

    fun setOnProgressChangedListener(l: OnProgressChangedListener) {
        mListener = l
    }

    fun setOnSelectorChangedListener(l: OnSelectorChangedListener) {
        mSelectorDrawer.listener = l
    }

    val leftOffset: Int
        get() = mSelectorDrawer.handleWidth

    val rightOffset: Int
        get() = mSelectorDrawer.handleWidth

    val leftEdgeProgress: Float
        get() = (mSelectorDrawer.startMs.toFloat() / mDuration).toFloat()

    val leftEdge: Long
        get() = mSelectorDrawer.startMs

    val rightEdgeProgress: Float
        get() = (mSelectorDrawer.endMs.toFloat() / mDuration).toFloat()

    val rightEdge: Long
        get() = mSelectorDrawer.endMs

    fun fixProgress() {
        // Re-applies the current progress so it is clamped into the current selection, with notify
        // set, so the player seeks whenever a handle drag moves the edge past the playhead.
        setProgress(mProgress, true)
    }

    fun getProgress() : Float{
        return mProgress
    }

    /**
     * Pixels per unit of duration. It is only meaningful after measurement, which is why setItem
     * defers setItemInternal until the view has a size.
     */
    val perMSec: Float
        get() = (validWidth * 1.0f / mDuration).toFloat()

    val validWidth: Int
        get() = measuredWidth - leftOffset - rightOffset

    val thumbnailTop: Int
        get() = divideOffsetInt(mLineHeight,mThumbnailSize,2,mLineTop)

    val thumbnailBottom: Int
        get() = thumbnailTop + mThumbnailSize

    /**
     * Playhead time relative to the item start; setProgress adds the video inPoint to this before
     * seeking.
     */
    val currInternalTime: Long
        get() = (mProgress * mDuration).toLong()

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val presenter = mOrderThumbnailPresenter
        // Stops pending thumbnail work when the view leaves the window; a later setItem creates a
        // new dispatcher.
        if (presenter != null) {
            presenter.release()
        }
    }

    fun setProgress(progress: Float, notify: Boolean) {
        var p = progress
        // First clamped to the selected range and then, in setProgressUI, to 0..1. So a scrub left
        // of the selection snaps to its start.
        p = Math.min(rightEdgeProgress, Math.max(p, leftEdgeProgress))
        setProgressUI(p)
        val listener = mListener
        if (listener != null) {
            // Read back from mProgress after clamping, so the seek targets the clamped position
            // and not the raw input.
            val time = (mProgress * mDuration).toLong()
            val recognizerItem = mRecognizerItem
            val pop = (listener as MaskSeekBarListener).pop
            if (notify) {
                // The notify path needs the recognize track to also be a Video, because its
                // inPoint turns the local time into a player time.
                val inPoint = (recognizerItem as Video).inPoint
                pop.mTextureView.seekTo(time + inPoint)
                val items = ArrayList<RecognizeTrack>()
                items.add(recognizerItem)
                // Segmentation runs for this single track at the position the texture view reports
                // after the seek.
                pop.mMaskPresenter.doSeekMaskAutoSeg(items, pop.mTextureView.currentPosition)
            }
        }
    }

    fun freeze(freeze: Boolean) {
        mFreeze = freeze
        invalidate()
    }

    fun setProgressUI(p: Float) {
        mProgress = Math.min(1f, Math.max(0f, p))
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (mFreeze) {
            return true
        }
        if (!isDisableSelect) {
            val selector = mSelectorDrawer
            // Handle dragging is tried first; an event it does not claim falls through to
            // scrubbing below.
            val handled = when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    selector.selectorState = null
                    selector.downX = event.x
                    // A down on the left handle snapshots startMs into startX. Later moves add the
                    // finger's pixel delta, converted through perMSec, to that snapshot instead of
                    // accumulating per event.
                    if (selector.startRect.contains(event.x.toInt(), event.y.toInt())) {
                        selector.selectorState = SelectorToucher.SELECTOR.LEFT
                        selector.startX = selector.startMs
                        true
                    } else if (!selector.endRect.contains(event.x.toInt(), event.y.toInt())) {
                        false
                    } else {
                        selector.selectorState = SelectorToucher.SELECTOR.RIGHT
                        selector.endX = selector.endMs
                        true
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    val touchedHandle = selector.selectorState
                    if (touchedHandle == null) {
                        false
                    } else if (touchedHandle == SelectorToucher.SELECTOR.LEFT) {
                        // keep at least one frame (33333 us) between the edges
                        selector.startMs = Math.max(
                            0L,
                            Math.min(
                                selector.startX + ((event.x - selector.downX) / selector.seekBar.perMSec).toLong(),
                                selector.endMs - 33333L
                            )
                        )
                        selector.seekBar.invalidate()
                        selector.range.startMs = selector.startMs
                        selector.seekBar.fixProgress()
                        selector.updateCategories()
                        true
                    } else {
                        val end = selector.endX + ((event.x - selector.downX) / selector.seekBar.perMSec).toLong()
                        // The end is kept at least one frame after startMs and never beyond the
                        // clip's play duration.
                        selector.endMs = Math.min(selector.clipDurationMs, Math.max(end, selector.startMs + 33333L))
                        selector.seekBar.invalidate()
                        selector.range.endMs = selector.endMs
                        selector.seekBar.fixProgress()
                        selector.updateCategories()
                        true
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (selector.selectorState == null) {
                        false
                    } else {
                        selector.selectorState = null
                        true
                    }
                }

                else -> false
            }
            if (handled) {
                return true
            }
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Down and move only update the playhead on screen; the player seeks only on up or
                // cancel, where notify is true.
                setProgressByX(event.x, false)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                setProgressByX(event.x, false)
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                setProgressByX(event.x, true)
                return true
            }
        }
        return true
    }

    private fun setProgressByX(x: Float, notify: Boolean) {
        val offset = mSelectorDrawer.handleWidth.toFloat()
        val actualWidth = measuredWidth - 2 * offset
        // With width 700 and handle width 50, a touch at x = 350 gives (350 - 50) / 600 = 0.5;
        // setProgress then clamps it to the selection.
        val p = (x - offset) / actualWidth
        setProgress(p, notify)
    }

    fun setItem(recognizeTrack: RecognizeTrack) {
        this.mRecognizerItem = recognizeTrack
        val video: Video = recognizeTrack as Video
        // The recognize track must be a Video here, or this cast throws.
        val videoDuration = video.end - video.start
        mDuration = (videoDuration / video.speed).toDouble()
        mSelectorDrawer.apply {
            // The selector starts with the whole clip selected, 0..playDuration, while range keeps
            // the source start and end of the video.
            attachItem = video.attachItem
            clipDurationMs = video.playDuration
            recognizeItem = recognizeTrack
            val newRange = MaskThumbDrawer.ThumbRange()
            range = newRange
            newRange.startMs = video.start
            newRange.endMs = video.end
            startMs = 0L
            endMs = clipDurationMs
            seekBar.invalidate()
        }
        mRecognizeDrawer.apply {
            recognizeItem = recognizeTrack
            // Index of the first 33,333-unit frame of the video, used by the recognition renderer.
            startIndex = (video.start / 33333L).toInt()
        }

        // 如果当前尺寸已有效,直接设置
        if (measuredWidth > 0 && measuredHeight > 0) {
            setItemInternal(recognizeTrack)
        } else {
            // 否则设置预绘制监听器,等待视图就绪
            viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // The listener removes itself so it fires once. Returning false cancels the
                    // current draw pass, so the first frame is drawn after the thumbnail source
                    // exists.
                    viewTreeObserver.removeOnPreDrawListener(this)
                    setItemInternal(recognizeTrack)
                    return false
                }
            })
        }
    }

    fun setMaskMode(isMaskMode: Boolean) {
        with(mRecognizeDrawer) {
            visible = isMaskMode
            seekBar.invalidate()
        }
    }

    fun notifyPlaying(isPlaying: Boolean) {
        with(mRecognizeDrawer) {
            // When playback stops while a segment animation is running, the deferred task, such as
            // the reset queued by notifyRecoFinish, runs now.
            if (isAnimating && !isPlaying) {
                pendingTask?.run()
            }
            isAnimating = isPlaying
        }
    }

    fun notifyRecoFinish() {
        mRecognizeDrawer.apply {
            forceDraw = true
            // The reset runs at once when idle; during playback it stays pending until
            // notifyPlaying(false).
            val forceRunnable = ResetMaskRunnable(this)
            pendingTask = forceRunnable
            if (!isAnimating) {
                forceRunnable.run()
            }
        }
    }

    interface OnProgressChangedListener {

    }

    interface OnSelectorChangedListener {

    }
}
