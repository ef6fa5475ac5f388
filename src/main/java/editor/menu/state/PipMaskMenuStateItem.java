/*
 * Highlights the MattingTool menu item when hasClip finds a MaskPicInPic clip, with the overlay
 * flag set to true.
 */
package editor.menu.state;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.MaskPicInPic;

import app.editor.menu.LayerManager;
import app.editor.menu.MenuItemLayer;
import tool.function.MattingTool;

import kotlin.jvm.internal.Intrinsics;

public final class PipMaskMenuStateItem extends ClipMenuStateItem {

    public PipMaskMenuStateItem(LayerManager menu) {
        super(menu);
        Intrinsics.checkNotNullParameter(menu, "menu");
    }

    @Override
    public Class<? extends MenuItemLayer> getMenuItemClass() {
        return MattingTool.class;
    }

    @Override
    public Class<? extends Clip> getClipClass() {
        return MaskPicInPic.class;
    }

    /**
     * Passed as hasClip's second argument, in place of ClipMenuStateItem's default false, as in
     * PicInPicMenuStateItem.
     */
    @Override
    public boolean isOverlay() {
        return true;
    }
}
