/*
 * Chooses the actions offered for a picture-in-picture clip and for a tracked object attached to
 * it. createItems follows one of two fixed layouts, depending on whether the attached media is a
 * template, and groups entries with a shared divider. extraItems builds a shorter menu whose
 * middle part depends on whether the tracked object is a caption or a nested picture-in-picture.
 * Items that only suit video are kept in both layouts, but on each call their displayed flag is
 * set from the attachment's isVideo.
 */
package app.editor.clip.menu;

import android.content.Context;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.Tracking3DCaption;
import com.eltator.library.video.bean.clip.tracking.Tracking3DPicInPic;

import app.reverse.backtool.AdjustTabMenuItem;
import app.reverse.backtool.AnimatedAdjustMenuItem;
import app.reverse.backtool.AnimatedMenuItem;
import app.reverse.backtool.BeautifyBodyMenuItem;
import app.reverse.backtool.BeautyListMenuItem;
import app.reverse.backtool.CaptionAnimationTabMenuItem;
import app.reverse.backtool.CaptionBubbleTabMenuItem;
import app.reverse.backtool.CaptionStyleTabMenuItem;
import app.reverse.backtool.CaptionTextMenuItem;
import app.reverse.backtool.DeleteItem;
import app.reverse.backtool.DeleteMenuItem;
import app.reverse.backtool.EditTemplateItem;
import app.reverse.backtool.EffectMenuItem;
import app.reverse.backtool.ExtractAudioMenuItem;
import app.reverse.backtool.FilterMenuItem;
import app.reverse.backtool.FilterTrackingMenuItem;
import app.reverse.backtool.FreezeMenuItem;
import app.reverse.backtool.MaskMenuItem;
import app.reverse.backtool.MattingMenuItem;
import app.reverse.backtool.MixtureMenuItem;
import app.reverse.backtool.OpacityStatsMenuItem;
import app.reverse.backtool.OpacityTrackingMenuItem;
import app.reverse.backtool.ReverseBackItem;
import app.reverse.backtool.SpeedMenuItem;
import app.reverse.backtool.SpeedTrackingMenuItem;
import app.reverse.backtool.SubMenuListItem;
import app.reverse.backtool.SubtitleMenuItem;
import app.reverse.backtool.SwitchPipToMainItem;
import app.reverse.backtool.TrackControllerMenuItem;
import app.reverse.backtool.TrackingMenuItem;
import app.reverse.backtool.TrackingVideoMenuItem;
import app.reverse.backtool.VideoMenuItem;
import app.reverse.backtool.VolumeEntryMenuItem;
import app.reverse.backtool.VolumeItem;

import recognize.engine.version.ModelVersionResolver;

import tool.item.DividerTool;
import tool.item.ToolEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Builds the menus for a picture-in-picture clip. Items are created once in initItems and keyed by
 * their class. createItems and extraItems hand out those same instances on every call, so
 * initItems has to run first.
 */
public class PicInPicMenuProvider extends BaseClipBuilder<Clip> {

    /**
     * Returns items in display order. The one DividerHolder instance appears three times in either
     * branch, once at each group boundary.
     */
    @Override
    public List createItems(Context context, Clip mainClip) {
        // The cast throws ClassCastException for any other clip type. Both flags below are read
        // from the attached item, not from the clip itself.
        PicInPic pip = (PicInPic) mainClip;
        boolean isVideo = pip.getAttachItem().isVideo();
        boolean isTemplate = pip.getAttachItem().isTemplate();

        List<AnimatedMenuItem> menus = new ArrayList<>();
        // Template layout. For example, a template whose attachment is not video still lists
        // volume, subtitle, speed and extract-audio, each with its displayed flag set to false.
        if (isTemplate) {
            menus.add(itemsByType.get(EditTemplateItem.class));
            menus.add(itemsByType.get(FilterMenuItem.class));
            menus.add(itemsByType.get(AnimatedAdjustMenuItem.class));
            // The beauty entry is not added directly; addMenuIfAllowed receives the list and the
            // clip, so whether it appears is decided inside that item.
            BeautyListMenuItem beauty = (BeautyListMenuItem) itemsByType.get(BeautyListMenuItem.class);
            beauty.addMenuIfAllowed(menus, pip);
            menus.add(itemsByType.get(DividerTool.DividerHolder.class));
            menus.add(itemsByType.get(EffectMenuItem.class));
            menus.add(itemsByType.get(MaskMenuItem.class));

            AnimatedMenuItem volume = itemsByType.get(VolumeItem.class);
            // Throws NullPointerException at once if initItems has not registered VolumeItem,
            // rather than failing inside setDisplayedFlag.
            Objects.requireNonNull(volume);
            // Video-only items keep their slot in the list; only their displayed flag follows
            // isVideo.
            volume.setDisplayedFlag(isVideo);
            menus.add(volume);
            AnimatedMenuItem caption = itemsByType.get(SubtitleMenuItem.class);
            // In this layout volume precedes subtitle and speed sits in the next group, whereas
            // the non-template layout lists subtitle, speed, volume and extract-audio together.
            caption.setDisplayedFlag(isVideo);
            menus.add(caption);
            menus.add(itemsByType.get(DividerTool.DividerHolder.class));
            AnimatedMenuItem speed = itemsByType.get(SpeedMenuItem.class);
            speed.setDisplayedFlag(isVideo);
            menus.add(speed);
            menus.add(itemsByType.get(MixtureMenuItem.class));
            menus.add(itemsByType.get(OpacityStatsMenuItem.class));
            AnimatedMenuItem voice = itemsByType.get(ExtractAudioMenuItem.class);
            voice.setDisplayedFlag(isVideo);
            menus.add(voice);
            menus.add(itemsByType.get(DividerTool.DividerHolder.class));
            // Only the template layout ends with VideoMenuItem and DeleteItem; the other layout
            // ends with SubMenuListItem instead.
            menus.add(itemsByType.get(VideoMenuItem.class));
            menus.add(itemsByType.get(SwitchPipToMainItem.class));
            menus.add(itemsByType.get(DeleteItem.class));
        } else {
            // Unlike the flagged video-only items, matting is dropped from the list entirely when
            // the clip reports isCantMask.
            if (!pip.isCantMask())
                menus.add(itemsByType.get(MattingMenuItem.class));//抠像不能抠的 隐藏，
            // Tracking is offered only while ModelVersionResolver.enabled is set. initItems
            // registers the item either way.
            if (ModelVersionResolver.enabled) {
                menus.add(itemsByType.get(TrackingVideoMenuItem.class));
            }
            // From here the order differs from the template layout: filter, adjust, mask and
            // opacity come before the first divider, and effect, mixture and beauty come after it.
            menus.add(itemsByType.get(FilterMenuItem.class));
            menus.add(itemsByType.get(AnimatedAdjustMenuItem.class));
            menus.add(itemsByType.get(MaskMenuItem.class));
            menus.add(itemsByType.get(OpacityStatsMenuItem.class));
            menus.add(itemsByType.get(DividerTool.DividerHolder.class));
            menus.add(itemsByType.get(EffectMenuItem.class));
            menus.add(itemsByType.get(MixtureMenuItem.class));
            BeautyListMenuItem beauty = (BeautyListMenuItem) itemsByType.get(BeautyListMenuItem.class);
            beauty.addMenuIfAllowed(menus, pip);
            // Body beautify appears only in this layout and has no condition.
            menus.add(itemsByType.get(BeautifyBodyMenuItem.class));
            menus.add(itemsByType.get(DividerTool.DividerHolder.class));
            AnimatedMenuItem caption = itemsByType.get(SubtitleMenuItem.class);
            caption.setDisplayedFlag(isVideo);
            menus.add(caption);
            AnimatedMenuItem speed = itemsByType.get(SpeedMenuItem.class);
            speed.setDisplayedFlag(isVideo);
            menus.add(speed);
            AnimatedMenuItem volume = itemsByType.get(VolumeItem.class);
            volume.setDisplayedFlag(isVideo);
            menus.add(volume);
            AnimatedMenuItem voice = itemsByType.get(ExtractAudioMenuItem.class);
            voice.setDisplayedFlag(isVideo);
            menus.add(voice);
            menus.add(itemsByType.get(DividerTool.DividerHolder.class));
            // Reverse and freeze are offered only for non-template attachments, flagged by isVideo
            // like the audio items above.
            AnimatedMenuItem back = itemsByType.get(ReverseBackItem.class);
            back.setDisplayedFlag(isVideo);
            menus.add(back);
            AnimatedMenuItem freeze = itemsByType.get(FreezeMenuItem.class);
            freeze.setDisplayedFlag(isVideo);
            menus.add(freeze);
            menus.add(itemsByType.get(SubMenuListItem.class));
            // Switch-to-main is the one entry that both layouts place near the end.
            menus.add(itemsByType.get(SwitchPipToMainItem.class));
        }
        return menus;
    }

    //跟踪
    @Override
    public List extraItems(Context context, Clip mainClip, Object sticker) {
        PicInPic pip = (PicInPic) mainClip;

        // The result depends only on the runtime type of the sticker argument. An object that
        // matches none of the checks below yields an empty list.
        List<AnimatedMenuItem> menus = new ArrayList<>();

        // The tracking controls and divider before, and the delete after, come from this flag
        // alone, independent of the type checks in between. For example, a Tracking3DPicInPic that
        // is also an AbsTracking3DItem yields 3 + 6 + 1 = 10 entries.
        final boolean canIgnore = sticker instanceof AbsTracking3DItem;
        if (canIgnore) {
            menus.add(itemsByType.get(TrackingMenuItem.class));
            menus.add(itemsByType.get(TrackControllerMenuItem.class));
            menus.add(itemsByType.get(DividerTool.DividerHolder.class));
        }

        // The two branches are exclusive; a caption gets four entries: text, style, bubble and
        // animation tabs.
        if (sticker instanceof Tracking3DCaption) {
            menus.add(itemsByType.get(CaptionTextMenuItem.class));
            menus.add(itemsByType.get(CaptionStyleTabMenuItem.class));
            menus.add(itemsByType.get(CaptionBubbleTabMenuItem.class));
            menus.add(itemsByType.get(CaptionAnimationTabMenuItem.class));

        } else if (sticker instanceof Tracking3DPicInPic) {
            // The nested picture-in-picture uses the tracking variants of filter, speed and
            // opacity rather than the instances createItems returns, and adds its own divider.
            menus.add(itemsByType.get(FilterTrackingMenuItem.class));
            menus.add(itemsByType.get(AdjustTabMenuItem.class));
            menus.add(itemsByType.get(DividerTool.DividerHolder.class));
            menus.add(itemsByType.get(VolumeEntryMenuItem.class));
            menus.add(itemsByType.get(SpeedTrackingMenuItem.class));
            menus.add(itemsByType.get(OpacityTrackingMenuItem.class));
        }

        if (canIgnore) {
            // Delete is added after whichever type-specific entries were added, so it stays last.
            menus.add(itemsByType.get(DeleteMenuItem.class));
        }

        return menus;
    }


    /**
     * Registers one instance per item type, covering both createItems and extraItems. Only
     * EditTemplateItem receives the clip itself; the others get only context and environment.
     */
    @Override
    public void initItems(Context context, Clip mainClip, ToolEnvironment environment) {
        PicInPic pip = (PicInPic) mainClip;

        itemsByType.put(EditTemplateItem.class, new EditTemplateItem(context, environment, pip));
        itemsByType.put(VideoMenuItem.class, new VideoMenuItem(context, environment));
        itemsByType.put(DeleteItem.class, new DeleteItem(context, environment));

        itemsByType.put(SubtitleMenuItem.class, new SubtitleMenuItem(context, environment));
        itemsByType.put(MattingMenuItem.class, new MattingMenuItem(context, environment));
        itemsByType.put(SwitchPipToMainItem.class, new SwitchPipToMainItem(context, environment));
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
        // One divider instance is registered and reused for every separator slot in both menus.
        itemsByType.put(DividerTool.DividerHolder.class, new DividerTool.DividerHolder(context, environment));
        itemsByType.put(MixtureMenuItem.class, new MixtureMenuItem(context, environment));
        itemsByType.put(TrackingVideoMenuItem.class, new TrackingVideoMenuItem(context, environment));

        // Each item from here down is read only by extraItems; createItems uses none of them.
        itemsByType.put(TrackControllerMenuItem.class, new TrackControllerMenuItem(context, environment));
        itemsByType.put(TrackingMenuItem.class, new TrackingMenuItem(context, environment));
        itemsByType.put(CaptionTextMenuItem.class, new CaptionTextMenuItem(context, environment));
        itemsByType.put(CaptionStyleTabMenuItem.class, new CaptionStyleTabMenuItem(context, environment));
        itemsByType.put(CaptionBubbleTabMenuItem.class, new CaptionBubbleTabMenuItem(context, environment));
        itemsByType.put(CaptionAnimationTabMenuItem.class, new CaptionAnimationTabMenuItem(context, environment));
        itemsByType.put(FilterTrackingMenuItem.class, new FilterTrackingMenuItem(context, environment));
        itemsByType.put(AdjustTabMenuItem.class, new AdjustTabMenuItem(context, environment));
        itemsByType.put(VolumeEntryMenuItem.class, new VolumeEntryMenuItem(context, environment));
        itemsByType.put(SpeedTrackingMenuItem.class, new SpeedTrackingMenuItem(context, environment));
        itemsByType.put(OpacityTrackingMenuItem.class, new OpacityTrackingMenuItem(context, environment));
        // DeleteMenuItem, used by extraItems, is registered separately from DeleteItem, which only
        // the template layout of createItems uses.
        itemsByType.put(DeleteMenuItem.class, new DeleteMenuItem(context, environment));
    }
}
