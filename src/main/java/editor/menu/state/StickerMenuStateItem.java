/*
 * Highlights the LabelTool menu item when hasClip finds a Sticker clip, with the overlay flag left
 * false.
 */
package editor.menu.state;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Sticker;

import app.editor.menu.LayerManager;
import app.editor.menu.MenuItemLayer;
import tool.function.LabelTool;

import kotlin.jvm.internal.Intrinsics;

public final class StickerMenuStateItem extends ClipMenuStateItem {

    public StickerMenuStateItem(LayerManager menu) {
        super(menu);
        Intrinsics.checkNotNullParameter(menu, "menu");
    }

    @Override
    public Class<? extends MenuItemLayer> getMenuItemClass() {
        return LabelTool.class;
    }

    /**
     * The fully qualified name refers to the same Sticker class as the import.
     */
    @Override
    public Class<? extends Clip> getClipClass() {
        return com.eltator.library.video.bean.clip.Sticker.class;
    }
}
