/*
 * Menu entry that swaps the editor's main menu bar for a sub menu bar holding three sub menu
 * items. The list is built on the first click and reused afterwards. Each click hides the main
 * bar. Unless the sub bar is pinned, it also sets the panel toggle and the folding according to
 * whether the clip track has content.
 */
package app.reverse.backtool;

import com.eltator.vanilla.R;

import android.content.Context;

import androidx.annotation.NonNull;

import app.studio.video.edit.editor.menu.EditorToolEnvironment;
import app.editor.menu.MenuItemListener;
import tool.item.ToolEnvironment;
import app.studio.video.edit.editor.menu.item.submenu.PrimarySubMenuItem;
import app.studio.video.edit.editor.menu.item.submenu.SecondarySubMenuItem;
import app.studio.video.edit.editor.menu.item.submenu.VideoSubMenuItem;
import com.eltator.library.video.bean.clip.Clip;

import java.util.ArrayList;
import java.util.List;

public class SubMenuListItem extends AnimatedMenuItem {
    /**
     * Null until the first click; after that it holds the Primary, Secondary and Video sub menus,
     * in that order.
     */
    public List<MenuItemListener> subMenus;

    public SubMenuListItem(Context context, ToolEnvironment toolEnvironment) {
        super(context, toolEnvironment);
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_editor_menu_video_matrix;
    }

    @Override
    public String getName() {
        return context.getResources().getString(R.string.background_title);
    }

    @Override
    public void onMenuClicked(@NonNull Clip selectedClip) {
        // Built only once, so every later click passes the same item instances to the sub menu
        // bar.
        if (subMenus == null) {
            subMenus = new ArrayList<>();

            subMenus.add(new PrimarySubMenuItem(context, layerArgs));
            subMenus.add(new SecondarySubMenuItem(context, layerArgs));
            subMenus.add(new VideoSubMenuItem(context, layerArgs));

        }

        // show the sub menus in place of the main menu
        EditorToolEnvironment editorEnvironment = (EditorToolEnvironment) layerArgs;
        // layerArgs must be an EditorToolEnvironment, or the cast above throws.
        editorEnvironment.subMenuBar.setMenus(subMenus);
        editorEnvironment.menuBar.setShown(false);
        if (!editorEnvironment.subMenuBar.pinned) {
            // Example: an empty clip track gives false, which disables the toggle and unfolds the
            // sub bar; a track with any clip gives true for both.
            boolean enabled = !editorEnvironment.clipTrack.isEmpty();
            editorEnvironment.panelToggle.setEnabled(enabled);
            editorEnvironment.subMenuBar.setFolded(enabled);
        }

    }
}
