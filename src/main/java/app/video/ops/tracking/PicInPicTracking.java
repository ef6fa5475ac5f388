/*
 * Builds and removes tracking layers for picture-in-picture clips. createTrackingClip inserts a
 * new video track at index 0 and adds a clip of the attached media, first one unit long. It runs
 * initClipEffects on that clip, extends its trim to the clip end and attaches a decode renderer
 * effect to the clip itself. The track, clip, renderer and item are recorded in four maps keyed by
 * the clip id, and the renderer is then asked to draw the item. getClipWrapper and getEntryById
 * return a track and clip pair only when both are registered, while removeClip clears each entry
 * independently.
 */
package app.video.ops.tracking;

import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTrack;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.core.op.utils.FxManager;

import app.video.util.VideoUtils;
import app.video.effect.model.ClipTrackPair;
import app.video.effect.model.NvsTrackInfo;
import app.video.ops.VideoMetrics;
import app.gl.texturepool.OpenGlTextureFilter;
import app.seg.tracking.Tracking3DDecodeFx;
import app.seg.tracking.Tracking3DRenderer;
import app.video.picinpic.PicInPicEditorImpl;
import app.timeline.mastertrack.ClipSync;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PicInPicTracking extends PicInPicEditorImpl implements TrackingOperator {
    /**
     * This is the same timeline passed to the superclass constructor; tracks for tracked clips are
     * inserted and removed through this reference.
     */
    public final NvsTimeline timeline2;
    public final Map<String, NvsTrackInfo<NvsVideoTrack>> trackEmptyMap;
    /**
     * These four maps are keyed by the picture-in-picture clip id and are filled in
     * createTrackingClip.
     */
    public final Map<String, NvsVideoTrack> videoTracks;

    public final Map<String, NvsVideoClip> videoClips;

    public final Map<String, Tracking3DRenderer> trackingFxs;
    public final Map<String, AbsTracking3DItem> trackingItems;


    /**
     * Each cleanup step runs independently of the others. A missing track does not stop the clip,
     * renderer or item entries from being cleared.
     */
    @Override
    public void removeClip(Clip baseClip) {
        Intrinsics.checkNotNullParameter(baseClip, "clip");
        PicInPic picInPicWrapper = (PicInPic) baseClip;
        Intrinsics.checkNotNullParameter(picInPicWrapper,"picClip");

        String id = picInPicWrapper.getId();
        NvsTrack nvsVideoTrack = this.videoTracks.remove(id);

        if (nvsVideoTrack != null) {
            // The index is read at removal time because later insertions at index 0 shift the
            // positions of existing tracks.
            this.timeline2.removeVideoTrack(nvsVideoTrack.getIndex());
        }
        if (this.videoClips.containsKey(id)) {
            this.videoClips.remove(id);
        }

        // The item is detached from its renderer before both entries are removed. Both removals
        // run even when either entry is absent.
        AbsTracking3DItem item = trackingItems.get( picInPicWrapper.getId());
        if (item != null) {
            Tracking3DRenderer fx = trackingFxs.get( picInPicWrapper.getId());
            if (fx != null) {
                fx.remove3DItem(item);
            }
        }
        trackingFxs.remove( picInPicWrapper.getId());
        trackingItems.remove(  picInPicWrapper.getId());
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
     * Follows the same path as attachTracking, using the item's origin clip.
     */
    @Override
    public void attachTrackingToOrigin(AbsTracking3DItem tracking3DItem) {
        Intrinsics.checkNotNullParameter(tracking3DItem, "tracking3DItem");
        Clip originClip = tracking3DItem.getOriginClip();
        attachTracking(originClip, tracking3DItem);
    }


    /**
     * The track and clip maps and the two tracking maps start empty. The last superclass argument
     * is passed as null.
     */
    public PicInPicTracking(VideoMetrics provider, NvsTimeline timeline, NvsStreamingContext context, OpenGlTextureFilter textureFx, ClipSync clipSync, Map<String, NvsTrackInfo<NvsVideoTrack>> trackEmptyMap) {
        super(provider, timeline, context, textureFx, clipSync, trackEmptyMap, null);
        Intrinsics.checkNotNullParameter(provider, "provider");
        Intrinsics.checkNotNullParameter(timeline, "mTimeline");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(textureFx, "textureFx");
        Intrinsics.checkNotNullParameter(trackEmptyMap, "trackEmptyMap");
        this.timeline2 = timeline;
        this.trackEmptyMap = trackEmptyMap;
        this.videoTracks =  new LinkedHashMap();
        this.videoClips = new LinkedHashMap();

        this.trackingFxs = new LinkedHashMap<>();
        this.trackingItems = new LinkedHashMap<>();
    }

    /**
     * A null clip gives null. A non-null Video that is not a PicInPic throws ClassCastException at
     * the cast. A pair is returned only when both a clip and a track are registered for the id.
     */
    @Override
    public ClipTrackPair getClipWrapper(Video baseClip) {
        PicInPic clip = (PicInPic) baseClip;
        if (clip == null) {
            return null;
        } else {
            NvsVideoClip nvsVideoClip = this.videoClips.get(clip.getId());
            if (nvsVideoClip == null) {
                return null;
            } else {
                NvsVideoTrack nvsVideoTrack = this.videoTracks.get(clip.getId());
                return nvsVideoTrack == null ? null : new ClipTrackPair(nvsVideoTrack, nvsVideoClip);
            }
        }
    }

    /**
     * Gives the same result as getClipWrapper but looks up by id directly. The pair is built with
     * the track first and the clip second.
     */
    @Override
    public ClipTrackPair<NvsVideoClip, NvsVideoTrack> getEntryById(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        NvsVideoClip nvsVideoClip = this.videoClips.get(id);
        if (nvsVideoClip == null) {
            return null;
        } else {
            NvsVideoTrack nvsVideoTrack = this.videoTracks.get(id);
            return nvsVideoTrack == null ? null : new ClipTrackPair(nvsVideoTrack, nvsVideoClip);
        }
    }

    /**
     * Only the clip's trim is changed. The decode effect is attached to the clip itself, so there
     * is no separate effect or caption span to move, and unknown ids are ignored.
     */
    @Override
    public void setOutPoint(Clip clip, long nvsOutPoint) {
        Intrinsics.checkNotNullParameter(clip, "clip");
        String id = clip.getId();
        Intrinsics.checkNotNullExpressionValue(id, "clip.id");
        NvsClip nvsVideoClip = this.getNvsClip(id);
        if (nvsVideoClip != null) {
            nvsVideoClip.changeTrimOutPoint(nvsOutPoint, false);
        }
    }

    @Override
    public NvsClip getNvsClip(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        return this.videoClips.get(id);
    }

    /**
     * Creation is gated on the clip map alone, so an id with a registered clip never gets a second
     * layer, even with a different renderer or item.
     */
    @Override
    public void ensureTracking(Clip clip, Tracking3DRenderer tracking3DRenderer, AbsTracking3DItem tracking3DItem) {
        Intrinsics.checkNotNullParameter(clip, "clip");
        Intrinsics.checkNotNullParameter(tracking3DRenderer, "trackingFx");
        Intrinsics.checkNotNullParameter(tracking3DItem, "trackItem");
        if (videoClips.get( clip.getId()) == null) {
            createTrackingClip(clip, tracking3DRenderer, tracking3DItem);
        }
    }

    @Override
    public Tracking3DRenderer getTrackingFx(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        return trackingFxs.get(id);
    }

    /**
     * The clip must be a PicInPic; any other Clip subtype throws ClassCastException at the cast.
     */
    @Override
    public void createTrackingClip(Clip baseClip, Tracking3DRenderer trackingFx, AbsTracking3DItem absTracking3DItem) {
        Intrinsics.checkNotNullParameter(baseClip, "clip");
        Intrinsics.checkNotNullParameter(trackingFx, "trackingFx");
        Intrinsics.checkNotNullParameter(absTracking3DItem, "absTracking3DItem");
        PicInPic picClip = (PicInPic) baseClip;
        Tracking3DDecodeFx tracking3DDecodeFx = new Tracking3DDecodeFx();

        NvsVideoTrack nvsVideoTrack = timeline2.insertVideoTrack(0);
        String trackId = picClip.getId();
        Intrinsics.checkNotNullExpressionValue(trackId, "picClip.id");
        Intrinsics.checkNotNullExpressionValue(nvsVideoTrack, "nvsVideoTrack");
        // The track is recorded before the clip is added. If the clip check below throws,
        // removeClip can still find and remove this track.
        this.videoTracks.put(trackId, nvsVideoTrack);

        // The clip starts as a single-unit trim of the attached media and is extended to the clip end below
        NvsVideoClip nvsVideoClip = nvsVideoTrack.addClip(picClip.getAttachItem().getPath(), picClip.getInPoint(), picClip.getStart(), picClip.getStart() + 1);
        Intrinsics.checkNotNullExpressionValue(nvsVideoClip,"nvsVideoTrack.addClip(\n" +
                "                picInPic.attachItem.getPath(),\n" +
                "                picInPic.inPoint,\n" +
                "                picInPic.start,\n" +
                "                picInPic.start + 1\n" +
                "            )");
        String clipId = picClip.getId();
        Intrinsics.checkNotNullExpressionValue(clipId, "picClip.id");
        this.videoClips.put(clipId, nvsVideoClip);
        // initClipEffects runs on the one-unit clip, before its trim is extended to the clip end.
        initClipEffects(picClip, nvsVideoClip, nvsVideoTrack);
        // For example, a clip with start 500,000 is first trimmed to the range 500,000 to 500,001,
        // and this call then moves its trim out to the clip's end.
        nvsVideoClip.changeTrimOutPoint(picClip.getEnd(), false);
        // The decode effect is attached to the clip rather than to the track, so it follows the
        // clip's trim without a separate span to keep in step.
        VideoUtils.getOrAddRendererFx(nvsVideoClip, FxManager.FX_TYPE.TRACKING_PIP_DECODE,tracking3DDecodeFx);


        String fxId = picClip.getId();
        Intrinsics.checkNotNullExpressionValue(fxId, "clip.id");
        this.trackingFxs.put(fxId, trackingFx);
        String itemId = picClip.getId();
        Intrinsics.checkNotNullExpressionValue(itemId, "clip.id");
        this.trackingItems.put(itemId, absTracking3DItem);
        // Runs last, after the renderer and item are registered, and pairs the item with this
        // clip's decode effect.
        trackingFx.render3DItem(absTracking3DItem, tracking3DDecodeFx);
    }

}
