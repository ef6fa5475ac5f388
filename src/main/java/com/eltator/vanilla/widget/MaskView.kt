/*
 * Dims the activity's content area with a full-size overlay and redraws snapshots of chosen views
 * in their own places so they stand out. It also shows a popup with an arrow above one target
 * view. showMask captures the snapshots and adds the overlay; showPopup records the target's
 * screen rect and opens the popup. showPopup must run before the overlay first draws, because
 * onDraw reads mSelectViewRect. A touch outside every snapshot, dismiss, or the owner's ON_DESTROY
 * event all run the same cleanup.
 */
package com.eltator.vanilla.widget

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.core.AppUtils
import com.eltator.R

class MaskView(context: Context?, val lifecycleOwner: LifecycleOwner) : View(context), LifecycleObserver {


    /**
     * Each pair holds a view's rect in content-frame coordinates and a bitmap copy of that view.
     */
    private var mDrawBitmaps: List<Pair<Rect, Bitmap?>>? = null
    private val mMaskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mArrowBitmap: Bitmap = BitmapFactory.decodeResource(AppUtils.sAppContext.resources, R.drawable.icon_nabla_28x16)
    lateinit var mSelectViewRect: Rect
    private var mPopupView: View? = null
    private var mPopupWindow: PopupWindow? = null
    private var isDetached = false
    // Screen position of the content frame this mask fills, set by showMask.
    private val mOrigin = IntArray(2)


    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }


    /**
     * Removes the overlay and popup view from their parents, recycles every bitmap and dismisses
     * the popup.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun destroyed() {
        removeSelf(this)
        mDrawBitmaps?.forEach { it.second?.recycle() }
        mDrawBitmaps = null
        removeSelf(mPopupView)
        mPopupView = null
        mArrowBitmap.recycle()
        mPopupWindow?.dismiss()
        mPopupWindow = null
    }

    /**
     * Does nothing when the view is null, has no ViewGroup parent, or is not among that parent's
     * children.
     */
    private fun removeSelf(view: View?) {
        ((view?.parent) as? ViewGroup)?.let {
            try {
                if (it.indexOfChild(view) != -1) {
                    it.removeView(view)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun dismiss() {
        destroyed()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isDetached = true

    }
    /**
     * Subtracts mOrigin to move the target's screen rect into overlay coordinates. With centerX
     * 540, origin (0, 80) and an arrow 40 px wide, the arrow starts at x 520, and its bottom sits
     * 5 dp above the target's top.
     */
    override fun onDraw(canvas: Canvas) {
        canvas?.let {
            canvas.drawColor(Color.parseColor("#80000000"))

            mDrawBitmaps?.forEach {
                it.second?.let { bmp ->
                    canvas.drawBitmap(bmp, it.first.left.toFloat(), it.first.top.toFloat(), mMaskPaint)
                }
            }
            //绘制箭头
            canvas.drawBitmap(mArrowBitmap, mSelectViewRect.centerX() - mOrigin[0] - mArrowBitmap.width / 2f,
                mSelectViewRect.top.toFloat() - mOrigin[1] - mArrowBitmap.height - AppUtils.dpToPx(5f), mMaskPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            event.let {
                val hasDrawRect = mDrawBitmaps?.any {
                    val rect = it.first
                    rect.contains(event.x.toInt(), event.y.toInt())
                }
                // Compared with false so that a null mDrawBitmaps, which makes the result null,
                // never dismisses. Touches inside a snapshot are consumed without dismissing.
                if (hasDrawRect == false) {
                    dismiss()
                    return true
                }
            }
            return true
        }
        return false
    }

    fun showMask(activity: Activity, views: List<View>?):MaskView {
        val origin = mOrigin
        // The content frame's screen position is the offset between screen and overlay
        // coordinates.
        activity.findViewById<View>(android.R.id.content)?.getLocationOnScreen(origin)
        mDrawBitmaps = views?.map { view ->
            val loc = IntArray(2)
            view.getLocationOnScreen(loc)
            Rect(0, 0, view.width, view.height).apply {
                offset(loc[0] - origin[0], loc[1] - origin[1])
            } to Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).apply {
                val canvas = Canvas(this)
                view.draw(canvas)
            }
        }
        activity.findViewById<FrameLayout>(android.R.id.content)!!.apply {
                    // Removing first lets showMask be called again without adding the overlay
                    // twice.
                    removeView(this@MaskView)
                    addView(this@MaskView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
        postInvalidate()
        return this
    }

    fun showPopup(src: View, pop: View?): PopupWindow? {
        // Once the overlay has left its window, no popup is shown.
        if (isDetached)return null

        mPopupView = pop

        // 获取安放目标view的xy,以此为依据摆放弹框
        val location = IntArray(2)
        src.getLocationOnScreen(location)

        mSelectViewRect = Rect(0, 0, src.width, src.height).apply {
            offset(location[0], location[1])
        }

        // 弹框居中显示在目标view上方，留出箭头的位置
        mPopupWindow = PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (mPopupWindow == null) {
            return null
        }
        mPopupWindow?.contentView!!.apply {
            measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // With target top 1000, measured height 200, arrow 20 px and 5 dp as 15 px, the
            // popup's y is 765, just above the arrow.
            val x = mSelectViewRect.centerX() - measuredWidth / 2
            val y = mSelectViewRect.top - measuredHeight - (mArrowBitmap.height + AppUtils.dpToPx(5f))
            mPopupWindow?.showAtLocation(src, Gravity.NO_GRAVITY, x, y)
        }
        return mPopupWindow
    }
}
