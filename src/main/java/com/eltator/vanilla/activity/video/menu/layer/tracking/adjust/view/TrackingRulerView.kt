/*
 * Maps a horizontal ruler scroll to a float progress value and back, using a progress step per
 * mark and an anchor progress that sits at scroll zero. Scrolling updates currentProgress and
 * notifies the registered callbacks, with a flag telling whether scrolling has settled.
 * setProgress moves the ruler and decides, through callbackEnable, whether that move reports back.
 * Until the ruler source is ready, setProgress only records the value, and onSourceReady later
 * scrolls to it.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import app.video.beauty.drag.VibratorCallback
import com.eltator.vanilla.activity.video.menu.layer.beauty.widget.ruler.RulerView

class TrackingRulerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0,
) : RulerView(context, attrs, defStyleAttr, defStyleRes) {

    fun interface ProgressCallback {
        fun onProgress(progress: Float, isScrollIdle: Boolean)
    }

    private val progressCallbacks = ArrayList<ProgressCallback>()

    /**
     * 进度区间
     *
     * 这里的区间指一个刻度的进度值范围大小，可根据该值计算需要几个刻度才能展示全部进度
     * 如:
     * ｜--｜--｜
     * 0 10 20
     *
     * ｜--｜--｜
     * 2 3 4
     */
    private var progressInterval = 10f

    /**
     * 0刻度对应进度值
     */
    private var anchorProgress = 0f

    /**
     * 当前进度值
     */
    var currentProgress = 0f
        private set

    /**
     * 把进度转化为滚动位移
     */
    private fun progressToScrollOffset(progress: Float): Int {
        // Example: progress 25, anchor 0, step 10 and a 40 px mark interval give 25 / 10 * 40 =
        // 100 px. toInt truncates toward zero.
        return ((progress - anchorProgress) * 1.0f / progressInterval * getMarkInterval()).toInt()
    }

    /**
     * 滚动位移转化成进度
     */
    private fun scrollOffsetToProgress(scrollOffset: Int): Float {
        // Inverse of progressToScrollOffset: 100 px with the same values gives 100 / 40 * 10 + 0 =
        // 25.
        return scrollOffset * 1.0f / getMarkInterval() * progressInterval + anchorProgress
    }

    fun addOnProgressCallback(callback: ProgressCallback) {
        // Removing first keeps each callback listed only once. Re-adding an existing callback
        // moves it to the end of the notification order.
        removeOnProgressCallback(callback)
        progressCallbacks.add(callback)
    }

    fun cleanOnProgressCallback() {
        progressCallbacks.clear()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (!callbackEnable) {
            return
        }
        progressCallbacks.forEach {
            currentProgress = scrollOffsetToProgress(scrollX)
            it.onProgress(currentProgress, false)
        }
    }

    override fun onScrollIdle() {
        super.onScrollIdle()
        if (!callbackEnable) {
            return
        }
        progressCallbacks.forEach {
            currentProgress = scrollOffsetToProgress(scrollX)
            it.onProgress(currentProgress, true)
        }
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    /**
     * 刻度图资源准备好了，进行刻度尺比例对齐
     */
    override fun onSourceReady() {
        super.onSourceReady()
        smoothScrollTo(progressToScrollOffset(currentProgress), 0)
    }

    fun removeOnProgressCallback(callback: ProgressCallback) {
        if (progressCallbacks.contains(callback)) {
            progressCallbacks.remove(callback)
        }
    }

    /**
     * 设置当前进度
     *
     * @param smooth true: 以smoothScroll 的方式滚动，动画效果平滑
     * false: 以scrollTo 的方式滚动
     */
    fun setProgress(progress: Float, callback: Boolean, smooth: Boolean = true) {
        // Stored in the ruler's callbackEnable, which gates notifications from onScrollChanged and
        // onScrollIdle for this scroll and for later ones until it is set again.
        callbackEnable = callback
        this.currentProgress = progress
        if (getSourceReady()) {
            val scrollOffset = progressToScrollOffset(progress)
            if (!smooth) {
                scrollTo(scrollOffset, 0)
            } else {
                smoothScrollTo(scrollOffset, 0)
            }
        }
    }

    /**
     * 设置此次调整操作的操作区间
     * @param progressInterval 进度间隔大小
     * @param anchorProgress 对齐点，对齐进度值
     */
    fun setProgressInterval(progressInterval: Float, anchorProgress: Float = 0f) {
        setLeftMarkCount(-1)
        setRightMarkCount(-1)
        // These fields are set before setProgress so that the offset uses the new step and anchor.
        // The ruler then lands on scroll 0 without notifying callbacks.
        this.progressInterval = progressInterval
        this.anchorProgress = anchorProgress
        this.currentProgress = anchorProgress
        setProgress(anchorProgress, false)
    }

    init {
        addScrollCallback(VibratorCallback(this, this))
    }
}
