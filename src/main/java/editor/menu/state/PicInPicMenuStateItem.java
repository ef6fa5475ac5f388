/*
 * Highlights the PipTool menu item when hasClip finds a PicInPic clip, with the overlay flag set
 * to true.
 */
package editor.menu.state;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.PicInPic;

import app.editor.menu.LayerManager;
import app.editor.menu.MenuItemLayer;
import tool.function.PipTool;

import kotlin.jvm.internal.Intrinsics;

public final class PicInPicMenuStateItem extends ClipMenuStateItem {

    public PicInPicMenuStateItem(LayerManager menu) {
        super(menu);
        Intrinsics.checkNotNullParameter(menu, "menu");
    }

    @Override
    public Class<? extends MenuItemLayer> getMenuItemClass() {
        return PipTool.class;
    }

    @Override
    public Class<? extends Clip> getClipClass() {
        return PicInPic.class;
    }

    /**
     * Passed as hasClip's second argument, in place of ClipMenuStateItem's default false.
     */
    @Override
    public boolean isOverlay() {
        return true;
    }
}
