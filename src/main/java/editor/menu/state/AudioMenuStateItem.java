/*
 * Highlights the AudioTool menu item when hasClip finds an Audio clip, with the overlay flag left
 * false.
 */
package editor.menu.state;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;

import app.editor.menu.LayerManager;
import app.editor.menu.MenuItemLayer;
import tool.function.AudioTool;

import kotlin.jvm.internal.Intrinsics;

public final class AudioMenuStateItem extends ClipMenuStateItem {

    public AudioMenuStateItem(LayerManager menu) {
        // The superclass has already checked menu under the name mMenu, so a null menu fails there
        // first.
        super(menu);
        Intrinsics.checkNotNullParameter(menu, "menu");
    }

    @Override
    public Class<? extends MenuItemLayer> getMenuItemClass() {
        return AudioTool.class;
    }

    @Override
    public Class<? extends Clip> getClipClass() {
        return Audio.class;
    }
}
