/*
 * Builds the tool menu for picture-in-picture clips. initItems caches one instance per item type
 * in itemsByType, and createItems reads them in a fixed order. That order is: tracking items, a
 * divider, filter and adjust, an optional beauty item gated by BeautyManager, another divider,
 * then volume, speed, opacity and tracking remove. Volume and speed stay in the list for every
 * clip but are flagged on only for video attachments.
 */
package app.editor.clip.menu;

import android.content.Context;

import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.Video;

import app.reverse.backtool.AdjustMenuItem;
import app.reverse.backtool.AnimatedMenuItem;
import app.reverse.backtool.BeautyMenuItem;
import app.reverse.backtool.ExtractAudioMenuItem;
import app.reverse.backtool.FilterLayerMenuItem;
import app.reverse.backtool.MattingMenuItem;
import app.reverse.backtool.OpacityMenuItem;
import app.reverse.backtool.ReplaceClipMenuItem;
import app.reverse.backtool.SpeedMenuItemA;
import app.reverse.backtool.PreviewTrackingMenuItem;
import app.reverse.backtool.TrackingItem;
import app.reverse.backtool.TrackingRemoveItem;
import app.reverse.backtool.VolumeEditMenuItem;

import app.beauty.manager.BeautyManager;
import tool.item.DividerTool.DividerHolder;
import tool.item.ToolEnvironment;

import java.util.ArrayList;
import java.util.List;

public class PicInPicClipBuilder extends BaseClipBuilder<PicInPic> {

    @Override
    public List<AnimatedMenuItem> createItems(Context context, PicInPic clip) {
        boolean isVideo = clip.getAttachItem().isVideo();
        List<AnimatedMenuItem> menus = new ArrayList<>();
        menus.add(itemsByType.get(PreviewTrackingMenuItem.class));
        menus.add(itemsByType.get(TrackingItem.class));
        menus.add(itemsByType.get(DividerHolder.class));
        menus.add(itemsByType.get(FilterLayerMenuItem.class));
        menus.add(itemsByType.get(AdjustMenuItem.class));
        // The cast relies on initItems storing a BeautyMenuItem under this key.
        // BeautyManager.INSTANCE is a shared instance whose state is read fresh on each build.
        BeautyMenuItem item = (BeautyMenuItem) itemsByType.get(BeautyMenuItem.class);
        BeautyManager manager = BeautyManager.INSTANCE;
        // PicInPic is assignable to Video, so the Master and Ending checks below test the clip
        // through that type.
        Video video = clip;
        // the beauty menu is only added when the manager allows it for this clip: never once the
        // beauty SDK was reset, on every clip with the ST SDK, on main clips only with the MS SDK
        if (!manager.isDisabled()
                && (manager.isReady() || !manager.isActive() || video instanceof Master)) {
            menus.add(item);
            // The flag is set only when the item is added: Ending clips see it flagged off, and
            // any other clip sees it flagged on. When the manager check fails, the cached item
            // keeps its previous flag, which has no effect because it is not in the list.
            item.setDisplayedFlag(!(video instanceof Ending));
        }
        menus.add(itemsByType.get(DividerHolder.class));
        // VolumeEditMenuItem and SpeedMenuItemA are shared instances, so their flags are reset
        // from isVideo on every build.
        AnimatedMenuItem mitem = itemsByType.get(VolumeEditMenuItem.class);
        mitem.setDisplayedFlag(isVideo);
        menus.add(mitem);
        mitem = itemsByType.get(SpeedMenuItemA.class);
        mitem.setDisplayedFlag(isVideo);
        menus.add(mitem);
        // Opacity and tracking remove get no flag change and appear for every clip.
        menus.add(itemsByType.get(OpacityMenuItem.class));
        menus.add(itemsByType.get(TrackingRemoveItem.class));
        return menus;
    }

    @Override
    public void initItems(Context context, PicInPic clip,
                          ToolEnvironment environment) {
        itemsByType.put(PreviewTrackingMenuItem.class, new PreviewTrackingMenuItem(context, environment));
        itemsByType.put(TrackingItem.class, new TrackingItem(context, environment));
        itemsByType.put(MattingMenuItem.class, new MattingMenuItem(context, environment));
        itemsByType.put(OpacityMenuItem.class, new OpacityMenuItem(context, environment));
        itemsByType.put(FilterLayerMenuItem.class, new FilterLayerMenuItem(context, environment));
        itemsByType.put(AdjustMenuItem.class, new AdjustMenuItem(context, environment));
        itemsByType.put(SpeedMenuItemA.class, new SpeedMenuItemA(context, environment));
        itemsByType.put(VolumeEditMenuItem.class, new VolumeEditMenuItem(context, environment));
        itemsByType.put(ReplaceClipMenuItem.class, new ReplaceClipMenuItem(context, environment));
        itemsByType.put(ExtractAudioMenuItem.class, new ExtractAudioMenuItem(context, environment));
        itemsByType.put(DividerHolder.class, new DividerHolder(context, environment));
        itemsByType.put(TrackingRemoveItem.class, new TrackingRemoveItem(context, environment));
        itemsByType.put(BeautyMenuItem.class, new BeautyMenuItem(context, environment));
    }
}
