/*
 * Holds an item_course binding and an AspectRatioListener that keeps flVideoCover at 16:9 by
 * deriving its height from its measured width just before it is drawn.
 */
package com.eltator.vanilla.activity.course.adapter

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.eltator.vanilla.databinding.ItemCourseBinding
import kotlin.math.roundToInt

class CourseItemViewHolder(val binding: ItemCourseBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Created once per holder; it acts only while it is registered as a pre-draw listener.
     */
    val aspectRatioListener =
        AspectRatioListener(binding.flVideoCover, 16f / 9f)

    /**
     * 监听View尺寸变化
     */
    class AspectRatioListener(
        private val view: View,
        private val aspectRatio: Float
    ) : ViewTreeObserver.OnPreDrawListener {
        // The listener removes itself first, so it runs once per registration. For example, a
        // width of 1280 gives a height of 1280 / (16/9) = 720. If the measured height differs, the
        // layout params are updated and returning false cancels this draw, so the next pass uses
        // the new height.
        override fun onPreDraw(): Boolean {
            view.viewTreeObserver.takeIf { it.isAlive }
                ?.removeOnPreDrawListener(this@AspectRatioListener)
            val newHeight = (view.measuredWidth / aspectRatio).roundToInt()
            return if (view.measuredHeight != newHeight) {
                view.updateLayoutParams<ViewGroup.LayoutParams> { height = newHeight }
                false
            } else {
                true
            }
        }
    }
}
