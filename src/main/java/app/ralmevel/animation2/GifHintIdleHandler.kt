/*
 * Once the main thread goes idle, shows a looping GIF hint in a popup that sits just above one
 * character in a row's text. It finds the holder at position and turns charOffset into window
 * coordinates using the text view's layout. It then inflates the popup, attaches an autoplaying
 * Fresco controller, and places the popup's bottom centre on that point. Every path returns false,
 * so the handler runs only once, whether or not the popup appears.
 */
package app.ralmevel.animation2

import android.app.Activity
import android.graphics.Rect
import android.os.MessageQueue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.ralmevel.adapter.RebuildUtteranceHolder

class GifHintIdleHandler(private val recyclerView: RecyclerView,
                         private val position: Int,
                         private val charOffset: Int) : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        val holder = recyclerView.findViewHolderForAdapterPosition(position)
        if (holder is RebuildUtteranceHolder) {
            val contentLocation = intArrayOf(0, 0)
            holder.clipText.getLocationInWindow(contentLocation)
            val layout = holder.clipText.layout
            // A text view that is off-screen or not yet placed gets no hint. The handler is still
            // removed.
            if (contentLocation[0] < 0 || contentLocation[1] <= 0) {
                return false
            }
            val bounds = Rect()
            layout.getLineBounds(layout.getLineForOffset(charOffset), bounds)
            val top = bounds.top
            val bottom = bounds.bottom
            // x is the character's left edge plus half the horizontal position of offset 1, which
            // is about half a character width. Example: window x 100, h 40, w 20 gives x = 150.
            val h = layout.getPrimaryHorizontal(charOffset)
            val w = layout.getPrimaryHorizontal(1)
            val x = contentLocation[0] + h + w / 2f
            // y is the vertical centre of the line that holds the character. Example: window y 300
            // with a line from 20 to 60 gives 340.
            val y = contentLocation[1] + (top + bottom) / 2f

            val popView = LayoutInflater.from(recyclerView.context).inflate(R.layout.pop_rebuild_gif, null)
            val gifView = popView.requireViewById<SimpleDraweeView>(R.id.gif)
            val controller = Fresco.newDraweeControllerBuilder().setUri("res:///" + R.drawable.gif_rising).setAutoPlayAnimations(true).setControllerListener(LoopAnimationListener()).build()
            gifView.controller = controller

            val width = recyclerView.context.resources.getDimensionPixelSize(R.dimen.gif_rebuild_hint_content_width)
            val height = recyclerView.context.resources.getDimensionPixelSize(R.dimen.gif_rebuild_hint_content_height)
            val popupWindow = PopupWindow(popView, width, height, false)
            // The popup ignores touches, so it never takes touches away from the list beneath it.
            popupWindow.isTouchable = false
            popupWindow.isOutsideTouchable = true
            // Subtracting half the width and the full height puts the popup's bottom centre on (x,
            // y).
            popupWindow.showAtLocation((recyclerView.context as Activity).window.decorView, Gravity.NO_GRAVITY, (x - width / 2f).toInt(), (y - height).toInt())
        }
        return false
    }
}
