/*
 * Menu item that, on click, opens the tracking attach screen for the editor's current tracking
 * pair, with its label and icon taken from resources.
 */
package app.reverse.backtool

import android.content.Context
import app.editor.menu.MenuItemListener
import app.tracking.TrackingInput
import tool.item.ToolEnvironment
import com.eltator.vanilla.R
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachFragment

open class TrackingMenuItem(context: Context, menuOp: ToolEnvironment) : AnimatedMenuItem(context, menuOp) {
    val context: Context = context
    override fun getName(): String {
        return context.resources.getString(R.string.tracking)
    }

    override fun getIconResource(): Int {
        return R.drawable.ic_main_menu_bottom_tracking
    }

    /**
     * Always returns true, so the click is consumed even when no tracking pair exists. The pair's
     * first element must be a Video and its second an AbsTracking3DItem, or the casts throw. The
     * item's startInMaster is converted to the video's global timestamp to build the input.
     */
    override fun shouldInterceptClick(clip: Clip?, listener: MenuItemListener): Boolean {
        val pair = editorContext.trackingPair
        if (pair != null) {
            val target = pair.first
            val tracking = pair.second
            val input = TrackingInput(target as Video,
                    target.convertGlobalTimeStamp((tracking as AbsTracking3DItem).startInMaster), tracking)
            TrackingAttachFragment.Launcher.show(input, editorContext, layerManager.actionListener, NoOpActionListener())
        }
        return true
    }

    override fun getStartPointName(): String {
        return ""
    }
}
