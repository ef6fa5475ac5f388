/*
 * Moves the course web activity's root layout clear of the system bars by copying the window's top
 * and bottom insets into its top and bottom margins, keeping the left and right margins. It then
 * returns the insets marked as consumed.
 */
package app.course

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.core.view.WindowInsetsCompat
import com.eltator.vanilla.activity.course.CourseWebActivity

class CourseWebInsetsListener(private val activity: CourseWebActivity) : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        val result = WindowInsetsCompat.toWindowInsetsCompat(insets)
        val layoutParams = activity.binding.rootLayout.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(layoutParams.leftMargin,
                result.systemWindowInsetTop,
                layoutParams.rightMargin,
                result.systemWindowInsetBottom)
        // Assigning the params back requests a new layout, so the changed margins take effect.
        activity.binding.rootLayout.layoutParams = layoutParams
        return result.consumeSystemWindowInsets().toWindowInsets()!!
    }
}
