/*
 * Keeps one tracking overlay per sticker on the timeline. createTrackingClip inserts a new video
 * track at index 0 holding a blank image clip, an animated sticker and a custom track video fx,
 * then records each object in maps keyed by the sticker's id. ensureTracking builds this only when
 * no clip is yet recorded for that id. setOutPoint and removeClip later find the same objects by
 * id to retime or tear them down, while the tracking renderer draws its 3D item through the decode
 * fx.
 */
package app.video.ops.tracking;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsFx;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTrackAnimatedSticker;
import com.meicam.sdk.NvsTrackVideoFx;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.eltator.library.video.bean.attachitem.StickerAttachItem;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.bean.track.Track;

import app.video.util.VideoUtils;
import app.seg.tracking.Tracking3DDecodeFx;
import app.seg.tracking.Tracking3DRenderer;
import app.sticker.editor.StickerTrackEditor;
import app.video.effect.model.ClipTrackHolder;
import app.video.effect.model.NvsTrackInfo;
import app.video.ops.VideoMetrics;
import app.video.timeline.build.TimelineBuilder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TrackingStickerTrack extends StickerTrackEditor implements TrackingOperator {
    /**
     * The same timeline handed to the superclass, kept here to insert and remove the per-sticker
     * tracks.
     */
    public final NvsTimeline timeline3;
    /**
     * All six maps are keyed by clip id, filled together in createTrackingClip and emptied
     * together in removeClip, so an id found in one is expected in the others; LinkedHashMap keeps
     * creation order.
     */
    public final Map<String, NvsVideoTrack> videoTracks;
    public final Map<String, NvsVideoClip> videoClips;
    public final Map<String, NvsTrackAnimatedSticker> animatedStickers;
    public final Map<String, NvsTrackVideoFx> trackFxs;
    public final Map<String,Tracking3DRenderer> trackingFxs;
    public final Map<String,AbsTracking3DItem> trackingItems;

    @Override
    public void removeMissingStickers(List<Sticker> stickers) {
    }

    @Override
    public boolean removeSticker(String id) {
        return false;
    }

    @Override
    public void showOnlyMasterAndMaskPic(MaskPicInPic maskPicInPic, boolean show) {

    }

    @Override
    public NvsClip getNvsClip(String id) {
        // Returns null for an id with no tracking clip.
        return this.videoClips.get(id);
    }

    public TrackingStickerTrack(Context context,
            Map<String, ClipTrackHolder<NvsFx, NvsVideoTrack>> h,
            Map<String, NvsTrackInfo<NvsVideoTrack>> ti,
            VideoMetrics provider,
            NvsTimeline timeline, NvsAssetPackageManager aptManager) {
        super(context, h, ti,provider, timeline, aptManager);
        this.timeline3 = timeline;
        videoTracks = new LinkedHashMap<>();
        videoClips = new LinkedHashMap<>();
        animatedStickers = new LinkedHashMap<>();
        trackFxs = new LinkedHashMap<>();
        trackingFxs = new LinkedHashMap<>();
        trackingItems = new LinkedHashMap<>();
    }

    @Override
    public void moveClip(List<? extends Track<?>> allTracks, Sticker movingSticker,
            PasterTrack target,
            long oldInTime,
            boolean updateOutTime) {

    }

    @Override
    public long getMaxDuration() {
        return 0;
    }

    /**
     * The cast throws if the clip is not a Sticker. videoClips serves as the presence marker, so a
     * second call for the same sticker adds no second track.
     */
    @Override
    public void ensureTracking(@NonNull Clip clip, Tracking3DRenderer tc, AbsTracking3DItem atd) {
        Sticker sticker = (Sticker) clip;
        if (!this.videoClips.containsKey(sticker.getId())) {
            createTrackingClip(clip, tc, atd);
        }
    }

    @Override
    public Tracking3DRenderer getTrackingFx(String id) {
        return trackingFxs.get(id);
    }

    @Override
    public void setOutPoint(Clip clip, long outPoint) {
        // A missing sticker means no tracking clip exists, so nothing changes. Otherwise the blank
        // clip and fx are assumed present under the same id, and all three get the same end, e.g.
        // outPoint 5,000,000 ends sticker, clip trim and fx together.
        NvsTrackAnimatedSticker nvsTrackAnimatedSticker = animatedStickers.get(clip.getId());
        if (nvsTrackAnimatedSticker != null) {
            nvsTrackAnimatedSticker.changeOutPoint(outPoint);
            this.videoClips.get(clip.getId()).changeTrimOutPoint(outPoint, false);
            this.trackFxs.get(clip.getId()).changeOutPoint(outPoint);
        }
    }

    @Override
    public void removeClip(Clip clip) {
        // The track index is read at removal time, because each insert at index 0 shifts the
        // indices of older tracks.
        NvsVideoTrack remove = this.videoTracks.remove(clip.getId());
        if (remove != null) {
            timeline3.removeVideoTrack(remove.getIndex());
        }
        this.animatedStickers.remove(clip.getId());
        this.trackFxs.remove(clip.getId());
         this.videoClips.remove(clip.getId());
         // The item is detached from its renderer before both map entries are dropped, after which
         // it could no longer be found.
         AbsTracking3DItem at = this.trackingItems.get(clip.getId());
        if (at != null) {
            Tracking3DRenderer to = trackingFxs.get(clip.getId());
            if (to != null) {
                to.remove3DItem(at);
            }
        }
        this.trackingFxs.remove(clip.getId());
        this.trackingItems.remove(clip.getId());
    }

    @Override
    public NvsTrackAnimatedSticker findAnimatedSticker(String stickerId) {
        return animatedStickers.get(stickerId);
    }

    @Override
    public void createTrackingClip(@NonNull Clip clip, @NonNull Tracking3DRenderer tc, @NonNull AbsTracking3DItem atd) {
        Sticker sticker = (Sticker) clip;
        // Each sticker gets its own new track at index 0, pushing existing tracks up by one.
        NvsVideoTrack nvsVideoTrack = timeline3.insertVideoTrack(0);
        // A blank image clip starting at the sticker's in point, trimmed below to the sticker's
        // end, gives the track content over the sticker's span.
        NvsClip nc = nvsVideoTrack.addClip(
                TimelineBuilder.getBlankImageFile().getPath(),
                sticker.getInPoint()
        );
        nc.changeTrimOutPoint(sticker.getEnd(), false);
        StickerAttachItem item = sticker.getAttachItem();
        NvsTrackAnimatedSticker addAnimateSticker;
        // With no license path, the sticker is loaded as a custom sticker from the item's file
        // path; otherwise it is added from its installed package by uuid alone.
        if (VideoUtils.isBlank(item.getUuidLicPath())) {
            addAnimateSticker = nvsVideoTrack.addCustomAnimatedSticker(
                    sticker.getInPoint(),
                    sticker.getPlayDuration(),
                    item.getUuid(), item.getPath()
            );
        } else {
            addAnimateSticker = nvsVideoTrack.addAnimatedSticker(
                    sticker.getInPoint(),
                    sticker.getPlayDuration(),
                    item.getUuid()
            );
        }
        // The fx later gets z value 2, one above the sticker.
        addAnimateSticker.setZValue(1);
        addAnimateSticker.setOpacity(sticker.getOpacity());
        Tracking3DDecodeFx tracking3DDecodeFx = new Tracking3DDecodeFx();
        // The fx spans exactly the sticker's range: in 1,000,000 and out 4,000,000 give a duration
        // of 3,000,000.
        NvsTrackVideoFx nvsTrackVideoFx = nvsVideoTrack.addCustomTrackVideoFx(
                addAnimateSticker.getInPoint(),
                addAnimateSticker.getOutPoint() - addAnimateSticker.getInPoint(),
                tracking3DDecodeFx
        );
        nvsTrackVideoFx.setZValue(2);
        videoTracks.put(sticker.getId(), nvsVideoTrack);
        trackFxs.put(sticker.getId(), nvsTrackVideoFx);
        // addClip hands back an NvsClip, stored unchecked in the video clip map
        ((Map) videoClips).put(sticker.getId(), nc);
        animatedStickers.put(sticker.getId(), addAnimateSticker);
        // clip and sticker are the same object, so these entries share the sticker's id key.
        trackingFxs.put(clip.getId(), tc);
        trackingItems.put(clip.getId(), atd);
        // Called last, once every map holds this sticker's objects, so the renderer draws the item
        // through the fx just created.
        tc.render3DItem(atd, tracking3DDecodeFx);
    }

    @Override
    public void attachTracking(@NonNull Clip clip, @NonNull AbsTracking3DItem tracking3DItem) {
        // Delegates to VideoUtils.updateTracking with this operator.
        VideoUtils.updateTracking(this, clip, tracking3DItem);
    }

    @Override
    public void attachTrackingToOrigin(@NonNull AbsTracking3DItem tracking3DItem) {
        // Attaches to the clip the item itself names as its origin, not one chosen by the caller.
        Clip clip=tracking3DItem.getOriginClip();
        VideoUtils.updateTracking(this,clip, tracking3DItem);
    }

    @Override
    public void releaseTracking(@NonNull AbsTracking3DItem tracking3DItem) {
        // Delegates to VideoUtils.syncTracking3D with this operator.
        VideoUtils.syncTracking3D(this,tracking3DItem);
    }
}
