/*
 * Builds the tool menus for main-track clips and for tracking objects attached to them. initItems
 * fills itemsByType with one instance of each item type, and createItems or extraItems then reads
 * those shared instances in a fixed order. createItems picks between an ending branch, a full
 * editing menu and a template menu. It sets each item's displayed flag on the cached instance
 * itself, so a flag persists until a later build sets it again. extraItems builds the smaller menu
 * for a tracking object passed as extra.
 */
package app.editor.clip.menu;

import android.content.Context;

import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.Tracking3DCaption;
import com.eltator.library.video.bean.clip.tracking.Tracking3DPicInPic;
import com.eltator.library.video.bean.clip.tracking.Tracking3DSticker;

import app.reverse.backtool.AnimatedAdjustMenuItem;
import app.reverse.backtool.AnimatedMenuItem;
import app.reverse.backtool.AdjustTabMenuItem;
import app.reverse.backtool.FilterMenuItem;
import app.reverse.backtool.BeautyTabMenuItem;
import app.reverse.backtool.CaptionAnimationTabMenuItem;
import app.reverse.backtool.CaptionBubbleTabMenuItem;
import app.reverse.backtool.FreezeMenuItem;
import app.reverse.backtool.CaptionStyleTabMenuItem;
import app.reverse.backtool.MattingMenuItem;
import app.reverse.backtool.CaptionTextMenuItem;
import app.reverse.backtool.EffectMenuItem;
import app.reverse.backtool.VideoMenuItem;
import app.reverse.backtool.DeleteItem;
import app.reverse.backtool.DeleteMenuItem;
import app.reverse.backtool.ChangeBackgroundMenuItem;
import app.reverse.backtool.SubMenuListItem;
import app.reverse.backtool.FilterTrackingMenuItem;
import app.reverse.backtool.OpacityTrackingMenuItem;
import app.reverse.backtool.OpacityStatsMenuItem;
import app.reverse.backtool.SpeedTrackingMenuItem;
import app.reverse.backtool.BeautyListMenuItem;
import app.reverse.backtool.MaskMenuItem;
import app.reverse.backtool.TransparencyTrackingMenuItem;
import app.reverse.backtool.MixtureMenuItem;
import app.reverse.backtool.BeautifyBodyMenuItem;
import app.reverse.backtool.TrackingMenuItem;
import app.reverse.backtool.VolumeEntryMenuItem;
import app.reverse.backtool.TrackControllerMenuItem;
import app.reverse.backtool.TemplateEndingMenuItem;
import app.reverse.backtool.ReverseBackItem;
import app.reverse.backtool.SpeedMenuItem;
import app.reverse.backtool.VolumeItem;
import app.reverse.backtool.SwitchMainToPipItem;
import app.reverse.backtool.EditTemplateItem;
import app.reverse.backtool.ExtractAudioMenuItem;
import app.reverse.backtool.SubtitleMenuItem;

import tool.item.DividerTool.DividerHolder;
import tool.item.ToolEnvironment;

import java.util.ArrayList;
import java.util.List;

public class MasterClipBuilder extends BaseClipBuilder<Master> {

    /**
     * Flags come from the clip type and the clip's attached item, read once per call. Example: a
     * non-template ending returns just the ending item and delete. A non-template image clip gets
     * the full list, with the volume, subtitle, speed, extract audio, reverse and freeze items
     * flagged off and the rest flagged on.
     */
    @Override
    public List<AnimatedMenuItem> createItems(Context context, Master clip) {
        // getAttachItem is called for both isVideo and isTemplate, so it must be non-null for
        // every Master passed in.
        boolean isVideo = clip.getAttachItem().isVideo();
        boolean isEnding = clip instanceof Ending;
        boolean isTemplate = clip.getAttachItem().isTemplate();
        List<AnimatedMenuItem> menus = new ArrayList<>();
        // Endings always start with TemplateEndingMenuItem; only a template ending falls through
        // to the template branch below, with that item kept first.
        if (isEnding) {
            menus.add(itemsByType.get(TemplateEndingMenuItem.class));
            if (!isTemplate) {
                // A non-template ending offers nothing but delete after the ending item, so the
                // method returns here.
                menus.add(itemsByType.get(DeleteItem.class));
                return menus;
            }
        }
        // Inside this branch isEnding is always false, since a non-template ending has already
        // returned. Every !isEnding flag below is therefore true, and isVideo && !isEnding reduces
        // to isVideo.
        if (!isTemplate) {
            // Clips marked cantMask get neither matting here nor change background further down;
            // the other items are added either way.
            if (!clip.isCantMask()) {
                AnimatedMenuItem item = itemsByType.get(MattingMenuItem.class);
                // setDisplayedFlag changes the shared cached item, so it must be set on every
                // build rather than only once.
                item.setDisplayedFlag(!isEnding);
                menus.add(item);
            }
            AnimatedMenuItem item = itemsByType.get(FilterMenuItem.class);
            item.setDisplayedFlag(!isEnding);
            menus.add(item);
            item = itemsByType.get(AnimatedAdjustMenuItem.class);
            item.setDisplayedFlag(!isEnding);
            menus.add(item);
            // The cast relies on initItems storing a BeautyListMenuItem under this key.
            // addMenuIfAllowed receives the list and the clip, so whether and where the beauty
            // entry appears is decided there.
            BeautyListMenuItem itemB = (BeautyListMenuItem) itemsByType.get(BeautyListMenuItem.class);
            itemB.addMenuIfAllowed(menus, clip);
            item = itemsByType.get(BeautifyBodyMenuItem.class);
            item.setDisplayedFlag(!isEnding);
            menus.add(item);
            // The same DividerHolder instance is added several times in this list, once per group
            // boundary.
            menus.add(itemsByType.get(DividerHolder.class));
            if (!clip.isCantMask()) {
                item = itemsByType.get(ChangeBackgroundMenuItem.class);
                item.setDisplayedFlag(!isEnding);
                menus.add(item);
            }
            item = itemsByType.get(EffectMenuItem.class);
            item.setDisplayedFlag(!isEnding);
            menus.add(item);
            item = itemsByType.get(MaskMenuItem.class);
            item.setDisplayedFlag(!isEnding);
            menus.add(item);
            menus.add(itemsByType.get(DividerHolder.class));
            item = itemsByType.get(VolumeItem.class);
            // Volume, subtitle and speed stay in the list for every clip but are flagged on only
            // for video attachments.
            item.setDisplayedFlag(isVideo && !isEnding);
            menus.add(item);
            item = itemsByType.get(SubtitleMenuItem.class);
            item.setDisplayedFlag(isVideo && !isEnding);
            menus.add(item);
            item = itemsByType.get(SpeedMenuItem.class);
            item.setDisplayedFlag(isVideo && !isEnding);
            menus.add(item);
            item = itemsByType.get(MixtureMenuItem.class);
            item.setDisplayedFlag(!isEnding);
            menus.add(item);
            item = itemsByType.get(OpacityStatsMenuItem.class);
            item.setDisplayedFlag(!isEnding);
            menus.add(item);
            menus.add(itemsByType.get(DividerHolder.class));
            // Extract audio, reverse and freeze follow the same video-only rule.
            item = itemsByType.get(ExtractAudioMenuItem.class);
            item.setDisplayedFlag(isVideo && !isEnding);
            menus.add(item);
            item = itemsByType.get(ReverseBackItem.class);
            item.setDisplayedFlag(isVideo && !isEnding);
            menus.add(item);
            item = itemsByType.get(FreezeMenuItem.class);
            item.setDisplayedFlag(isVideo && !isEnding);
            menus.add(item);
            item = itemsByType.get(SubMenuListItem.class);
            item.setDisplayedFlag(!isEnding);
            menus.add(item);
            item = itemsByType.get(SwitchMainToPipItem.class);
            item.setDisplayedFlag(!isEnding);
            menus.add(item);
        } else {
            menus.add(itemsByType.get(EditTemplateItem.class));
            // Filter and adjust are added with no setDisplayedFlag call in this branch, so they
            // keep whatever flag they already hold.
            menus.add(itemsByType.get(FilterMenuItem.class));
            menus.add(itemsByType.get(AnimatedAdjustMenuItem.class));
            BeautyListMenuItem itemB = (BeautyListMenuItem) itemsByType.get(BeautyListMenuItem.class);
            itemB.addMenuIfAllowed(menus, clip);
            menus.add(itemsByType.get(DividerHolder.class));
            AnimatedMenuItem item = itemsByType.get(EffectMenuItem.class);
            item.setDisplayedFlag(!isEnding);
            menus.add(item);
            item = itemsByType.get(MaskMenuItem.class);
            item.setDisplayedFlag(!isEnding);
            menus.add(item);
            item = itemsByType.get(VolumeItem.class);
            // Unlike in the non-template branch, volume, subtitle and extract audio depend on
            // isVideo alone, so a template ending video still shows them.
            item.setDisplayedFlag(isVideo);
            menus.add(item);
            item = itemsByType.get(SubtitleMenuItem.class);
            item.setDisplayedFlag(isVideo);
            menus.add(item);
            menus.add(itemsByType.get(DividerHolder.class));
            item = itemsByType.get(SpeedMenuItem.class);
            item.setDisplayedFlag(isVideo && !isEnding);
            menus.add(item);
            item = itemsByType.get(MixtureMenuItem.class);
            item.setDisplayedFlag(!isEnding);
            menus.add(item);
            item = itemsByType.get(OpacityStatsMenuItem.class);
            item.setDisplayedFlag(!isEnding);
            menus.add(item);
            item = itemsByType.get(ExtractAudioMenuItem.class);
            item.setDisplayedFlag(isVideo);
            menus.add(item);
            menus.add(itemsByType.get(DividerHolder.class));
            menus.add(itemsByType.get(VideoMenuItem.class));
            item = itemsByType.get(SwitchMainToPipItem.class);
            item.setDisplayedFlag(!isEnding);
            menus.add(item);
            menus.add(itemsByType.get(DeleteItem.class));
        }
        return menus;
    }

    /**
     * extra is expected to be a tracking object. Any AbsTracking3DItem gets the tracking and
     * controller items plus a divider at the top and DeleteMenuItem at the end. The middle block
     * is chosen by the first match among caption, pic-in-pic and sticker. Example: a
     * Tracking3DSticker that is also an AbsTracking3DItem yields tracking, controller, divider,
     * transparency and delete. An extra of none of these types yields an empty list.
     */
    @Override
    public List<AnimatedMenuItem> extraItems(Context context, Master clip, Object extra) {
        List<AnimatedMenuItem> menus = new ArrayList<>();
        boolean isTracking = extra instanceof AbsTracking3DItem;
        if (isTracking){
            menus.add(itemsByType.get(TrackingMenuItem.class));
            menus.add(itemsByType.get(TrackControllerMenuItem.class));
            menus.add(itemsByType.get(DividerHolder.class));
        }
        // The else-if chain means one extra gets at most one type-specific block.
        if (extra instanceof Tracking3DCaption) {
            menus.add(itemsByType.get(CaptionTextMenuItem.class));
            menus.add(itemsByType.get(CaptionStyleTabMenuItem.class));
            menus.add(itemsByType.get(CaptionBubbleTabMenuItem.class));
            menus.add(itemsByType.get(CaptionAnimationTabMenuItem.class));
        } else if (extra instanceof Tracking3DPicInPic) {
            menus.add(itemsByType.get(FilterTrackingMenuItem.class));
            menus.add(itemsByType.get(AdjustTabMenuItem.class));
            menus.add(itemsByType.get(BeautyTabMenuItem.class));
            menus.add(itemsByType.get(DividerHolder.class));
            menus.add(itemsByType.get(VolumeEntryMenuItem.class));
            menus.add(itemsByType.get(SpeedTrackingMenuItem.class));
            menus.add(itemsByType.get(OpacityTrackingMenuItem.class));
        } else if (extra instanceof Tracking3DSticker){
            menus.add(itemsByType.get(TransparencyTrackingMenuItem.class));
        }
        // isTracking is checked again so that delete comes after the type-specific items rather
        // than with the header.
        if (isTracking) {
            menus.add(itemsByType.get(DeleteMenuItem.class));
        }
        return menus;
    }

    /**
     * EditTemplateItem is the only item constructed with the clip, so it stays tied to the clip
     * passed to the initItems call that created it. The others receive only the context and
     * environment.
     */
    @Override
    public void initItems(Context context, Master clip,
                          ToolEnvironment environment) {
        itemsByType.put(EditTemplateItem.class, new EditTemplateItem(context,
                environment, clip));
        itemsByType.put(VideoMenuItem.class, new VideoMenuItem(context, environment));
        itemsByType.put(DeleteItem.class, new DeleteItem(context, environment));
        itemsByType.put(SubtitleMenuItem.class, new SubtitleMenuItem(context, environment));
        itemsByType.put(ChangeBackgroundMenuItem.class, new ChangeBackgroundMenuItem(context, environment));
        itemsByType.put(MattingMenuItem.class, new MattingMenuItem(context, environment));
        itemsByType.put(SwitchMainToPipItem.class, new SwitchMainToPipItem(context, environment));
        itemsByType.put(OpacityStatsMenuItem.class, new OpacityStatsMenuItem(context, environment));
        itemsByType.put(MaskMenuItem.class, new MaskMenuItem(context, environment));
        itemsByType.put(FilterMenuItem.class, new FilterMenuItem(context, environment));
        itemsByType.put(BeautyListMenuItem.class, new BeautyListMenuItem(context, environment));
        itemsByType.put(BeautifyBodyMenuItem.class, new BeautifyBodyMenuItem(context, environment));
        itemsByType.put(AnimatedAdjustMenuItem.class, new AnimatedAdjustMenuItem(context, environment));
        itemsByType.put(SpeedMenuItem.class, new SpeedMenuItem(context, environment));
        itemsByType.put(VolumeItem.class, new VolumeItem(context, environment));
        itemsByType.put(SubMenuListItem.class, new SubMenuListItem(context, environment));
        itemsByType.put(ReverseBackItem.class, new ReverseBackItem(context, environment));
        itemsByType.put(FreezeMenuItem.class, new FreezeMenuItem(context, environment));
        itemsByType.put(EffectMenuItem.class, new EffectMenuItem(context, environment));
        itemsByType.put(ExtractAudioMenuItem.class, new ExtractAudioMenuItem(context, environment));
        // One DividerHolder serves every divider slot in both menus.
        itemsByType.put(DividerHolder.class, new DividerHolder(context, environment));
        itemsByType.put(MixtureMenuItem.class, new MixtureMenuItem(context, environment));
        // The tracking items below are used only by extraItems, but they are created with the rest
        // so that a single initItems call covers both menus.
        itemsByType.put(TrackControllerMenuItem.class, new TrackControllerMenuItem(context, environment));
        itemsByType.put(TrackingMenuItem.class, new TrackingMenuItem(context, environment));
        itemsByType.put(CaptionTextMenuItem.class, new CaptionTextMenuItem(context, environment));
        itemsByType.put(CaptionStyleTabMenuItem.class, new CaptionStyleTabMenuItem(context, environment));
        itemsByType.put(CaptionBubbleTabMenuItem.class, new CaptionBubbleTabMenuItem(context, environment));
        itemsByType.put(CaptionAnimationTabMenuItem.class, new CaptionAnimationTabMenuItem(context, environment));
        itemsByType.put(FilterTrackingMenuItem.class, new FilterTrackingMenuItem(context, environment));
        itemsByType.put(AdjustTabMenuItem.class, new AdjustTabMenuItem(context, environment));
        itemsByType.put(BeautyTabMenuItem.class, new BeautyTabMenuItem(context, environment));
        itemsByType.put(VolumeEntryMenuItem.class, new VolumeEntryMenuItem(context, environment));
        itemsByType.put(SpeedTrackingMenuItem.class,new SpeedTrackingMenuItem(context,environment));
        itemsByType.put(OpacityTrackingMenuItem.class,new OpacityTrackingMenuItem(context,environment));
        itemsByType.put(TransparencyTrackingMenuItem.class,new TransparencyTrackingMenuItem(context,
                environment));
        itemsByType.put(DeleteMenuItem.class,new DeleteMenuItem(context,environment));
        itemsByType.put(TemplateEndingMenuItem.class,new TemplateEndingMenuItem(context,environment));
    }
}
