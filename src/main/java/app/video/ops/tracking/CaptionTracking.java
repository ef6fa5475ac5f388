/*
 * Builds and removes tracking layers for captions on the timeline. createTrackingClip inserts a
 * new video track at index 0 for each tracked caption and fills it with a blank image clip, a
 * modular caption and a custom decode video effect. It records each of these under the clip id and
 * then hands the tracking item and the decode effect to a Tracking3DRenderer. setOutPoint,
 * getNvsClip, getCaptionById and getTrackingFx later find these objects in six id-keyed maps, and
 * removeClip tears them down again. ensureTracking creates a layer only when no caption is
 * registered for the id.
 */
package app.video.ops.tracking;

import android.content.Context;

import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsFx;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTrackCaption;
import com.meicam.sdk.NvsTrackVideoFx;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.bean.track.Track;

import app.video.util.VideoUtils;
import app.video.effect.model.ClipTrackHolder;
import app.video.effect.model.NvsTrackInfo;
import app.video.ops.VideoMetrics;
import app.caption.track.CaptionEditor;
import app.seg.tracking.Tracking3DDecodeFx;
import app.seg.tracking.Tracking3DRenderer;
import app.video.timeline.build.TimelineBuilder;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CaptionTracking extends CaptionEditor implements TrackingOperator {
    /**
     * These two maps are the same instances passed to the superclass constructor; they are kept
     * here as fields.
     */
    public final Map<String, ClipTrackHolder<NvsFx, NvsVideoTrack>> fxTrackMap;
    public final Map<String, NvsTrackInfo<NvsVideoTrack>> trackEmptyMap;
    /**
     * This map and the five below are keyed by the caption's clip id and are filled together in
     * createTrackingClip. removeClip clears all six only when a video track is registered for the
     * id.
     */
    public final Map<String, NvsVideoTrack> videoTracks;
    public final Map<String, NvsVideoClip> videoClips;
    public final Map<String, NvsTrackCaption> captions;
    public final Map<String, NvsTrackVideoFx> trackVideoFxs;
    public final Map<String, Tracking3DRenderer> trackingFxs;
    public final Map<String, AbsTracking3DItem> trackingItems;


    @Override
    public NvsVideoTrack getVideoTrack(String id) {
        ClipTrackHolder wrapper = this.captionTracks.get(id);
        return wrapper != null ? (NvsVideoTrack) wrapper.track : null;
    }

    /**
     * Moves the end of the caption, the placeholder clip and the decode effect to the same point
     * so the three stay aligned. Ids with no registered caption are ignored.
     */
    @Override
    public void setOutPoint(Clip clip, long nvsOutPoint) {
        Intrinsics.checkNotNullParameter(clip, "clip");
        NvsTrackCaption nvsCaption = captions.get(clip.getId());
        if (nvsCaption != null) {
            nvsCaption.changeOutPoint(nvsOutPoint);

            NvsVideoClip nvsVideoClip = this.videoClips.get(clip.getId());
            // createTrackingClip writes the clip and effect entries together with the caption
            // entry, so a registered caption implies both are present; these checks throw if the
            // maps ever differ.
            Intrinsics.checkNotNull(nvsVideoClip);
            nvsVideoClip.changeTrimOutPoint(nvsOutPoint, false);
            NvsTrackVideoFx nvsFx = this.trackVideoFxs.get(clip.getId());
            Intrinsics.checkNotNull(nvsFx);
            nvsFx.changeOutPoint(nvsOutPoint);
        }
    }

    /**
     * Removing the track entry gates the whole teardown. If no track is registered for the id, the
     * other maps are left untouched.
     */
    @Override
    public void removeClip(Clip baseClip) {
        Intrinsics.checkNotNullParameter(baseClip, "clip");
        Caption clip = (Caption) baseClip;
        NvsVideoTrack nvsVideoTrack = this.videoTracks.remove(clip.getId());
        if (nvsVideoTrack != null) {
            NvsTrackCaption nvsCaption = this.captions.remove(clip.getId());
            this.videoClips.remove(clip.getId());
            NvsTrackVideoFx nvsFx = this.trackVideoFxs.remove(clip.getId());
            nvsVideoTrack.removeCaption(nvsCaption);
            nvsVideoTrack.removeTrackVideoFx(nvsFx);
            // The index is read at removal time rather than stored, because every
            // createTrackingClip call inserts at index 0 and shifts the indexes of tracks added
            // earlier.
            this.timeline.removeVideoTrack(nvsVideoTrack.getIndex());


            // The item and its renderer are read before their entries are dropped so the renderer
            // can be told to forget the item. Both entries are then removed even when either was
            // absent.
            AbsTracking3DItem item = trackingItems.get(clip.getId());
            if (item != null) {
                Tracking3DRenderer fx = trackingFxs.get(clip.getId());
                if (fx != null) {
                    fx.remove3DItem(item);
                }
            }
            trackingFxs.remove(clip.getId());
            trackingItems.remove(clip.getId());
        }

    }

    /**
     * Delegates to VideoUtils.updateTracking and passes this operator along with the clip and
     * item.
     */
    @Override
    public void attachTracking(Clip clip, AbsTracking3DItem tracking3DItem) {
        Intrinsics.checkNotNullParameter(this, "this");
        Intrinsics.checkNotNullParameter(clip, "clip");
        Intrinsics.checkNotNullParameter(tracking3DItem, "tracking3DItem");
        VideoUtils.updateTracking(this, clip, tracking3DItem);
    }

    @Override
    public void releaseTracking(AbsTracking3DItem tracking3DItem) {
        Intrinsics.checkNotNullParameter(this, "this");
        Intrinsics.checkNotNullParameter(tracking3DItem, "tracking3DItem");
        VideoUtils.syncTracking3D(this, tracking3DItem);
    }



    /**
     * Follows the same path as attachTracking, using the clip the item reports as its origin.
     */
    @Override
    public void attachTrackingToOrigin(AbsTracking3DItem tracking3DItem) {
        Intrinsics.checkNotNullParameter(tracking3DItem, "tracking3DItem");
        Clip originClip = tracking3DItem.getOriginClip();
        attachTracking(originClip, tracking3DItem);
    }




    /**
     * All six id-keyed maps start empty. Because they are LinkedHashMaps, iteration follows
     * insertion order.
     */
    public CaptionTracking(Context context, Map<String, ClipTrackHolder<NvsFx, NvsVideoTrack>> fxTrackMap, Map<String, NvsTrackInfo<NvsVideoTrack>> trackEmptyMap, VideoMetrics provider, NvsTimeline timeline, NvsAssetPackageManager assetPackageManager) {
        super(context, fxTrackMap, trackEmptyMap, provider, timeline, assetPackageManager);
        Intrinsics.checkNotNullParameter(provider, "provider");
        Intrinsics.checkNotNullParameter(timeline, "timeline");
        this.fxTrackMap = fxTrackMap;
        this.trackEmptyMap = trackEmptyMap;
        this.videoTracks = new LinkedHashMap();
        this.videoClips = new LinkedHashMap();
        this.captions = new LinkedHashMap();
        this.trackVideoFxs = new LinkedHashMap();


        this.trackingFxs = new LinkedHashMap<>();
        this.trackingItems = new LinkedHashMap<>();
    }

    @Override
    public void syncCaptions(List<Caption> captions) {
        Intrinsics.checkNotNullParameter(captions, "captions");

    }

    @Override
    public void addCaption(List<? extends Track> list, PasterTrack masterTrack, Caption caption) {
        super.addCaption(list, masterTrack, caption);
    }




    @Override
    public void moveClip(List<? extends Track<?>> tracks, Caption clip, PasterTrack masterTrack, long nvsInPoint, boolean delete) {

    }

    @Override
    public long getMaxDuration() {
        return 0;
    }

    @Override
    public void removeCaptionById(String clipId) {
        Intrinsics.checkNotNullParameter(clipId, "clipId");
    }

    @Override
    public void showOnlyMasterAndMaskPic(MaskPicInPic oldEntry, boolean deleteFx) {

    }

    /**
     * Returns the blank placeholder clip created for a tracked caption, not the caption itself.
     * Returns null for ids that were never created or were already removed.
     */
    @Override
    public NvsClip getNvsClip(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        return this.videoClips.get(id);
    }

    /**
     * Runs at most once per id. If a caption is already registered, a second call keeps the
     * existing layer even when a different renderer or item is passed.
     */
    @Override
    public void ensureTracking(Clip clip, Tracking3DRenderer tracking3DRenderer, AbsTracking3DItem tracking3DItem) {
        Intrinsics.checkNotNullParameter(clip, "clip");
        Intrinsics.checkNotNullParameter(tracking3DRenderer, "trackingFx");
        Intrinsics.checkNotNullParameter(tracking3DItem, "trackItem");
        if (!this.captions.containsKey(clip.getId())) {
            createTrackingClip(clip, tracking3DRenderer, tracking3DItem);
        }
    }

    /**
     * Returns the renderer stored by createTrackingClip, or null once removeClip has run for the
     * id.
     */
    @Override
    public Tracking3DRenderer getTrackingFx(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        return trackingFxs.get(id);
    }




    /**
     * Builds the whole layer first and only then registers it, so the renderer is called after
     * every map entry exists.
     */
    @Override
    public void createTrackingClip(Clip baseClip, Tracking3DRenderer trackingFx, AbsTracking3DItem absTracking3DItem) {
        Intrinsics.checkNotNullParameter(baseClip, "clip");
        Intrinsics.checkNotNullParameter(trackingFx, "trackingFx");
        Intrinsics.checkNotNullParameter(absTracking3DItem, "absTracking3DItem");

        // The clip must be a Caption; any other Clip subtype throws ClassCastException here.
        Caption caption = (Caption) baseClip;
        // Each tracked caption gets its own track with a blank placeholder clip underneath it
        NvsVideoTrack nvsVideoTrack = timeline.insertVideoTrack(0);

        // The blank image starts at the caption's in point and is trimmed to the caption's end
        // below, giving the caption a clip of matching length on its own track.
        NvsClip nvsVideoClip = nvsVideoTrack.addClip(TimelineBuilder.getBlankImageFile().getPath(), caption.getInPoint());
        Intrinsics.checkNotNullExpressionValue(nvsVideoClip,"nvsVideoTrack.addClip(\n" +
                "                TimelineCreator.getEmptyFilePath(\n" +
                "                        AppUtils.sAppContext\n" +
                "                ).path,\n" +
                "                caption.inPoint\n" +
                "        )");
        nvsVideoClip.changeTrimOutPoint(caption.getEnd(), false);
        NvsTrackCaption nvsTrackCaption = nvsVideoTrack.addModularCaption(caption.getText(), caption.getInPoint(), caption.getPlayDuration());
        Intrinsics.checkNotNullExpressionValue(nvsTrackCaption,"nvsVideoTrack.addModularCaption(\n" +
                "                caption.text,\n" +
                "                caption.inPoint,\n" +
                "                caption.playDuration\n" +
                "        )");
        nvsTrackCaption.setZValue(1f);
        // The caption's out point is reset to the placeholder clip's out point so both end at the
        // same time.
        nvsTrackCaption.changeOutPoint(nvsVideoClip.getOutPoint());
        float scaleX = nvsTrackCaption.getScaleX();
        float scaleY = nvsTrackCaption.getScaleY();
        // Positions the caption using the output video width and height from videoInfo and the
        // caption's play duration.
        VideoUtils.applyCaptionTransform(caption, videoInfo, nvsTrackCaption, null, videoInfo.getVideoWidth(), videoInfo.getVideoHeight(), caption.getPlayDuration());
        // Alignment, style and pending size are applied after the transform. The effect span below
        // is read from the caption only after all of these calls.
        nvsTrackCaption.setTextAlignment(caption.getAlignType());
        applyStyle(caption, nvsTrackCaption);
        applyPendingSize(caption, nvsTrackCaption);


        Tracking3DDecodeFx tracking3DDecodeFx = new Tracking3DDecodeFx();

        // The decode effect spans the caption and is drawn above it
        NvsTrackVideoFx nvsTrackVideoFx = nvsVideoTrack.addCustomTrackVideoFx(nvsTrackCaption.getInPoint(), nvsTrackCaption.getOutPoint() - nvsTrackCaption.getInPoint(), tracking3DDecodeFx);
        Intrinsics.checkNotNullExpressionValue(nvsTrackVideoFx,"nvsVideoTrack.addCustomTrackVideoFx(\n" +
                "            addNvsCaption.inPoint,\n" +
                "            addNvsCaption.outPoint - addNvsCaption.inPoint,\n" +
                "            tracking3DDecodeFx\n" +
                "        )");
        // The caption was given Z value 1 above, so this value of 2 orders the effect after it on
        // the same track.
        nvsTrackVideoFx.setZValue(2f);




        // Registration starts only here, so a null check above throws before any map entry is
        // written.
        Map videoTracks = this.videoTracks;
        String captionId = caption.getId();
        Intrinsics.checkNotNullExpressionValue(captionId,"caption.id");
        Intrinsics.checkNotNullExpressionValue(nvsVideoTrack,"nvsVideoTrack");
        videoTracks.put(captionId, nvsVideoTrack);


        String fxId = caption.getId();
        Intrinsics.checkNotNullExpressionValue(fxId,"caption.id");
        this.trackVideoFxs.put(fxId, nvsTrackVideoFx);
        String clipId = caption.getId();
        Intrinsics.checkNotNullExpressionValue(clipId,"caption.id");
        ((Map) this.videoClips).put(clipId, nvsVideoClip);

        Map<String,NvsTrackCaption>  captions = this.captions;
        String id = caption.getId();
        Intrinsics.checkNotNullExpressionValue(id,"caption.id");
        captions.put(id,nvsTrackCaption);





        // The renderer and item are keyed by baseClip's id, which is the same id as the caption's
        // because caption is baseClip cast.
        String fxKey = baseClip.getId();
        Intrinsics.checkNotNullExpressionValue(fxKey ,"clip.id");
        this.trackingFxs.put(fxKey, trackingFx);

        Map<String, AbsTracking3DItem> trackingItems = this.trackingItems;
        String id2 = baseClip.getId();
        Intrinsics.checkNotNullExpressionValue(id2 ,"clip.id");
        trackingItems.put(id2 , absTracking3DItem);


        // Pairs the item with this layer's own decode effect. This runs last, when every lookup by
        // id already succeeds.
        trackingFx.render3DItem(absTracking3DItem, tracking3DDecodeFx);
    }

    @Override
    public void registerCaption(Caption caption, NvsTrackCaption nvsCaption, NvsVideoTrack track) {

    }

    /**
     * Looks only in this class's captions map, so it finds only captions built by
     * createTrackingClip and returns null for any other id.
     */
    @Override
    public NvsTrackCaption getCaptionById(String captionId) {
        Intrinsics.checkNotNullParameter(captionId, "captionId");
        return captions.get(captionId);
    }


}
