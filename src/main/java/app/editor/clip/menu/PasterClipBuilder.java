/*
 * Builds the tool menu for paster clips, which use the Caption clip type. initItems caches five
 * items, and createItems returns four of them in a fixed order. The tracking video item is placed
 * in front of them when tracking is available for the clip.
 */
package app.editor.clip.menu;

import android.content.Context;

import com.eltator.library.video.bean.clip.Caption;

import app.reverse.backtool.AnimatedMenuItem;
import app.reverse.backtool.AdjustMenuItemB;
import app.reverse.backtool.PreviewMenuItemB;
import app.reverse.backtool.PreviewMenuItemC;
import app.reverse.backtool.SubtitleMenuItemB;
import app.reverse.backtool.TrackingVideoMenuItem;

import recognize.engine.version.ModelVersionResolver;

import tool.item.ToolEnvironment;

import java.util.ArrayList;
import java.util.List;

public class PasterClipBuilder extends BaseClipBuilder<Caption> {

    @Override
    public List<AnimatedMenuItem> createItems(Context context, Caption clip) {
        List<AnimatedMenuItem> menus = new ArrayList<>();
        // ModelVersionResolver.enabled is read on each call, so a change takes effect at the next
        // build. Both it and clip.isTrackable() must hold for tracking to be offered.
        if (ModelVersionResolver.enabled
                && clip.isTrackable()) {
            menus.add(itemsByType.get(TrackingVideoMenuItem.class));
        }
        menus.add(itemsByType.get(SubtitleMenuItemB.class));
        menus.add(itemsByType.get(AdjustMenuItemB.class));
        menus.add(itemsByType.get(PreviewMenuItemB.class));
        menus.add(itemsByType.get(PreviewMenuItemC.class));
        return menus;
    }

    @Override
    public void initItems(Context context, Caption clip,
                          ToolEnvironment environment) {
        itemsByType.put(SubtitleMenuItemB.class, new SubtitleMenuItemB(context, environment));
        itemsByType.put(AdjustMenuItemB.class, new AdjustMenuItemB(context, environment));
        itemsByType.put(PreviewMenuItemB.class, new PreviewMenuItemB(context, environment));
        itemsByType.put(PreviewMenuItemC.class, new PreviewMenuItemC(context, environment));
        // TrackingVideoMenuItem is created even when createItems leaves it out.
        itemsByType.put(TrackingVideoMenuItem.class, new TrackingVideoMenuItem(context, environment));
    }
}
