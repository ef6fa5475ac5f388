/*
 * Builds the tool menu for caption clips. initItems caches one item per type in itemsByType, and
 * createItems returns the same eight entries in a fixed order, with no condition on the clip. The
 * tracking preview and tracking items come first, a divider separates them from the editing items,
 * and the tracking remove item closes the list.
 */
package app.editor.clip.menu;

import android.content.Context;

import com.eltator.library.video.bean.clip.Caption;

import app.reverse.backtool.AnimatedMenuItem;
import app.reverse.backtool.PreviewTrackingMenuItem;
import app.reverse.backtool.TrackingItem;
import app.reverse.backtool.SubtitleEditMenuItem;
import app.reverse.backtool.CaptionStyleMenuItem;
import app.reverse.backtool.PreviewMenuItemA;
import app.reverse.backtool.FilterMenuItemC;
import app.reverse.backtool.TrackingRemoveItem;

import tool.item.DividerTool.DividerHolder;
import tool.item.ToolEnvironment;

import java.util.ArrayList;
import java.util.List;

public class CaptionClipBuilder extends BaseClipBuilder<Caption> {

    /**
     * Each lookup returns null if initItems has not run, so the list would hold nulls; build runs
     * initItems first whenever the cache is empty.
     */
    @Override
    public List<AnimatedMenuItem> createItems(Context context, Caption clip) {
        List<AnimatedMenuItem> menus = new ArrayList<>();
        menus.add(itemsByType.get(PreviewTrackingMenuItem.class));
        menus.add(itemsByType.get(TrackingItem.class));
        menus.add(itemsByType.get(DividerHolder.class));
        menus.add(itemsByType.get(SubtitleEditMenuItem.class));
        menus.add(itemsByType.get(CaptionStyleMenuItem.class));
        menus.add(itemsByType.get(PreviewMenuItemA.class));
        menus.add(itemsByType.get(FilterMenuItemC.class));
        menus.add(itemsByType.get(TrackingRemoveItem.class));
        return menus;
    }

    /**
     * The order of these puts does not matter, because only createItems decides the order the
     * items are shown in.
     */
    @Override
    public void initItems(Context context, Caption clip,
                          ToolEnvironment environment) {
        itemsByType.put(PreviewTrackingMenuItem.class, new PreviewTrackingMenuItem(context, environment));
        itemsByType.put(TrackingItem.class, new TrackingItem(context, environment));
        itemsByType.put(SubtitleEditMenuItem.class, new SubtitleEditMenuItem(context, environment));
        itemsByType.put(CaptionStyleMenuItem.class, new CaptionStyleMenuItem(context, environment));
        itemsByType.put(PreviewMenuItemA.class, new PreviewMenuItemA(context, environment));
        itemsByType.put(FilterMenuItemC.class, new FilterMenuItemC(context, environment));
        itemsByType.put(TrackingRemoveItem.class, new TrackingRemoveItem(context, environment));
        itemsByType.put(DividerHolder.class, new DividerHolder(context, environment));
    }
}
