/*
 * Highlights the WordTool menu item when hasClip finds a Caption clip, with the overlay flag left
 * false.
 */
package editor.menu.state;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;

import app.editor.menu.LayerManager;
import app.editor.menu.MenuItemLayer;
import tool.function.WordTool;

import kotlin.jvm.internal.Intrinsics;

public final class CaptionMenuStateItem extends ClipMenuStateItem {

    public CaptionMenuStateItem(LayerManager menu) {
        super(menu);
        Intrinsics.checkNotNullParameter(menu, "menu");
    }

    /**
     * The base class matches this class exactly, so only a WordTool item itself is highlighted,
     * not a subclass.
     */
    @Override
    public Class<? extends MenuItemLayer> getMenuItemClass() {
        return WordTool.class;
    }

    @Override
    public Class<? extends Clip> getClipClass() {
        return Caption.class;
    }
}
