/*
 * Builds the action menu for a sticker clip: initItems creates one item of each of five types
 * keyed by class, and createItems later reads those instances back in a fixed display order, so
 * initItems must run first. The tracking entry leads the list only when the sticker reports
 * isTrackable and ModelVersionResolver.enabled is set. The other four always follow in the same
 * order, so the menu holds four or five entries.
 */
package app.editor.clip.menu;

import android.content.Context;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Sticker;

import app.reverse.backtool.AnimatedMenuItem;
import app.reverse.backtool.CopyItem;
import app.reverse.backtool.DeleteItem;
import app.reverse.backtool.DiaphragmItem;
import app.reverse.backtool.EditItem;
import app.reverse.backtool.TrackingVideoMenuItem;

import recognize.engine.version.ModelVersionResolver;

import tool.item.ToolEnvironment;

import java.util.ArrayList;
import java.util.List;

public class BasicStickerMenuProvider extends BaseClipBuilder<Clip> {

    @Override
    public List createItems(Context context, Clip mainClip) {
        // The cast throws ClassCastException for any other clip type; the Sticker is needed for
        // the isTrackable check below.
        Sticker sticker = (Sticker) mainClip;
        List<AnimatedMenuItem> menus = new ArrayList<>();
        // Both conditions must hold. For example, a trackable sticker with the flag off yields
        // four entries: diaphragm, copy, edit, delete.
        if (ModelVersionResolver.enabled && sticker.isTrackable())
        menus.add(itemsByType.get(TrackingVideoMenuItem.class));
        menus.add(itemsByType.get(DiaphragmItem.class));
        menus.add(itemsByType.get(CopyItem.class));
        menus.add(itemsByType.get(EditItem.class));
        menus.add(itemsByType.get(DeleteItem.class));

        return menus;
    }


    /**
     * The tracking item is registered unconditionally, so createItems can add it whenever its
     * condition holds. mainClip must be a Sticker for the cast.
     */
    @Override
    public void initItems(Context context, Clip mainClip, ToolEnvironment environment) {
        Sticker sticker = (Sticker) mainClip;

        itemsByType.put(TrackingVideoMenuItem.class, new TrackingVideoMenuItem(context, environment));
        itemsByType.put(DiaphragmItem.class, new DiaphragmItem(context, environment));
        itemsByType.put(CopyItem.class, new CopyItem(context, environment));
        itemsByType.put(EditItem.class, new EditItem(context, environment));
        itemsByType.put(DeleteItem.class, new DeleteItem(context, environment));
    }
}
