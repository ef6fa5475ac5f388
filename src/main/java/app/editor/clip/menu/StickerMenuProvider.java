/*
 * Builds a sticker's tracking menu: initItems registers five item instances keyed by class, and
 * createItems returns them in a fixed order. A shared divider separates the tracking entries from
 * transparency and removal. The preview-tracking entry is included only when the sticker reports
 * isTrackable, so the list holds four or five items.
 */
package app.editor.clip.menu;

import android.content.Context;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Sticker;

import app.reverse.backtool.AnimatedMenuItem;
import app.reverse.backtool.PreviewTrackingMenuItem;
import app.reverse.backtool.TrackingItem;
import app.reverse.backtool.TrackingRemoveItem;
import app.reverse.backtool.TransparencyItem;

import tool.item.DividerTool;
import tool.item.ToolEnvironment;

import java.util.ArrayList;
import java.util.List;

public class StickerMenuProvider extends BaseClipBuilder<Clip> {

    @Override
    public List createItems(Context context, Clip mainClip) {
        // The cast throws ClassCastException for a clip that is not a Sticker; the isTrackable
        // check below needs the Sticker.
        Sticker sticker = (Sticker) mainClip;
        List<AnimatedMenuItem> menus = new ArrayList<>();
        // Only the preview item depends on this check. TrackingItem is added even for a sticker
        // that is not trackable, giving for example tracking, divider, transparency, remove.
        if (sticker.isTrackable())
        menus.add(itemsByType.get(PreviewTrackingMenuItem.class));
        menus.add(itemsByType.get(TrackingItem.class));
        menus.add(itemsByType.get(DividerTool.DividerHolder.class));
        menus.add(itemsByType.get(TransparencyItem.class));
        menus.add(itemsByType.get(TrackingRemoveItem.class));

        return menus;
    }


    /**
     * One instance per type. createItems looks these up, so this has to run before it.
     */
    @Override
    public void initItems(Context context, Clip mainClip, ToolEnvironment environment) {
        Sticker sticker = (Sticker) mainClip;

        itemsByType.put(PreviewTrackingMenuItem.class, new PreviewTrackingMenuItem(context, environment));
        itemsByType.put(TrackingItem.class, new TrackingItem(context, environment));
        itemsByType.put(TransparencyItem.class, new TransparencyItem(context, environment));
        itemsByType.put(TrackingRemoveItem.class, new TrackingRemoveItem(context, environment));
        itemsByType.put(DividerTool.DividerHolder.class, new DividerTool.DividerHolder(context, environment));
    }
}
