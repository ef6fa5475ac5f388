package app.reverse.backtool

import android.content.Context
import app.core.VideoUtils
import app.editor.menu.MenuItemListener
import tool.item.ToolEnvironment
import com.eltator.vanilla.R
import com.eltator.library.video.bean.clip.Clip
import app.editor.menu.AdjustPreviewMenu

class PreviewTrackingMenuItem(context: Context, menuOp: ToolEnvironment) : AnimatedMenuItem(context, menuOp) {
    override fun getName(): String {
        return VideoUtils.getStringRes(R.string.tracking)
    }

    /**
     * Always consumes the click and clears the sticker timing by passing null. layerManager must be an
     * AdjustPreviewMenu, otherwise the cast throws.
     */
    override fun shouldInterceptClick(clip: Clip?, listener: MenuItemListener): Boolean {
        val layer = layerManager as AdjustPreviewMenu
        val fragment = layer.previewLayer.tracking3DInstruction.fragment
        fragment.updateStickerTiming(null)
        return true
    }

    override fun getStartPointName(): String {
        return ""
    }

    override fun getIconResource(): Int {
        return R.drawable.ic_main_menu_bottom_tracking
    }
}
