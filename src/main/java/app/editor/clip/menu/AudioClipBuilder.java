/*
 * Builds the tool menu for audio clips from one cached instance of each item type. initItems fills
 * the inherited itemsByType map, and createItems reads it back in a fixed order. createItems
 * therefore needs initItems to have run first, which BaseClipBuilder.build arranges; a type
 * missing from the map would be added as null. Music and MusicEffect clips get five items, and any
 * other Audio clip gets six.
 */
package app.editor.clip.menu;

import android.content.Context;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Music;
import com.eltator.library.video.bean.clip.MusicEffect;

import app.reverse.backtool.AnimatedMenuItem;
import app.reverse.backtool.SubtitleClickMenuItem;
import app.reverse.backtool.SubtitleMenuItem;
import app.reverse.backtool.FadeMenuItem;
import app.reverse.backtool.ChangerMenuItem;
import app.reverse.backtool.SpeedMenuItem;
import app.reverse.backtool.VolumeItem;

import tool.item.ToolEnvironment;

import java.util.ArrayList;
import java.util.List;

public class AudioClipBuilder extends BaseClipBuilder<Audio> {

    @Override
    public List<AnimatedMenuItem> createItems(Context context, Audio clip) {
        List<AnimatedMenuItem> menus = new ArrayList<>();
        menus.add(itemsByType.get(VolumeItem.class));
        menus.add(itemsByType.get(FadeMenuItem.class));
        menus.add(itemsByType.get(SpeedMenuItem.class));
        menus.add(itemsByType.get(SubtitleClickMenuItem.class));
        menus.add(itemsByType.get(ChangerMenuItem.class));
        // Music and MusicEffect are excluded here, so only other Audio clips get the subtitle
        // item, and it always comes last.
        if (!(clip instanceof Music || clip instanceof MusicEffect)) {
            menus.add(itemsByType.get(SubtitleMenuItem.class));
        }
        return menus;
    }

    @Override
    public void initItems(Context context, Audio clip,
                          ToolEnvironment environment) {
        // put replaces any earlier instance for the same key, so a repeated call swaps in items
        // bound to the new context and environment.
        itemsByType.put(SubtitleMenuItem.class, new SubtitleMenuItem(context, environment));
        itemsByType.put(SubtitleClickMenuItem.class, new SubtitleClickMenuItem(context, environment));
        itemsByType.put(VolumeItem.class, new VolumeItem(context, environment));
        itemsByType.put(FadeMenuItem.class, new FadeMenuItem(context, environment));
        itemsByType.put(SpeedMenuItem.class, new SpeedMenuItem(context, environment));
        itemsByType.put(ChangerMenuItem.class, new ChangerMenuItem(context, environment));
    }

}
