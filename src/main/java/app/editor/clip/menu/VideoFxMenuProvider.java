/*
 * Supplies the menu for a video effect clip. initItems registers replace-effect, copy and delete
 * items keyed by class, and createItems returns those same instances as a fixed three-entry list
 * with replace first.
 */
package app.editor.clip.menu;

import android.content.Context;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.VideoFxClip;

import app.reverse.backtool.AnimatedMenuItem;
import app.reverse.backtool.CopyItem;
import app.reverse.backtool.DeleteItem;
import app.reverse.backtool.ReplaceEffectMenuItem;

import tool.item.ToolEnvironment;

import java.util.ArrayList;
import java.util.List;

public final class VideoFxMenuProvider extends BaseClipBuilder<Clip> {

    @Override
    public List createItems(Context context, Clip clip) {
        VideoFxClip videoFxClip = (VideoFxClip) clip;
        List<AnimatedMenuItem> menus = new ArrayList<AnimatedMenuItem>();
        // The list does not depend on the clip's state: every call returns replace, copy and
        // delete in that order, read from instances that initItems must have registered first.
        menus.add(itemsByType.get(ReplaceEffectMenuItem.class));
        menus.add(itemsByType.get(CopyItem.class));
        menus.add(itemsByType.get(DeleteItem.class));
        return menus;
    }

    /**
     * Registration order has no effect; the menu order comes only from createItems.
     */
    @Override
    public void initItems(Context context, Clip clip, ToolEnvironment environment) {
        VideoFxClip videoFxClip = (VideoFxClip) clip;
        itemsByType.put(CopyItem.class, new CopyItem(context, environment));
        itemsByType.put(ReplaceEffectMenuItem.class, new ReplaceEffectMenuItem(context, environment));
        itemsByType.put(DeleteItem.class, new DeleteItem(context, environment));
    }
}
