/*
 * Keeps NvsTimeline video effects in step with the editor's fx clips, one timeline fx per visible
 * VideoFxClip. Each fx is stored in clipFxMap under its clip's id, inside a holder that also
 * records the clip's track. Edit callbacks such as copy, delete, split, move, trim and replace
 * look up the fx by clip id, then add it, remove it or retime it on the timeline. A clip's fx must
 * be added first, through addVideoFxClip or addFx, before any later edit can find it. Many
 * VideoOperations callbacks have empty bodies here.
 */
package app.video.effect.gl;

import android.graphics.Matrix;

import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.attachitem.VideoFxAttachItem;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.library.video.bean.keyframe.KeyFrame;
import com.eltator.library.video.bean.track.VideoFxTrack;

import app.video.util.VideoUtils;
import app.log.AppLog;
import recognize.mask.map.RecognizedMap;
import app.video.effect.model.VideoFx;
import app.video.effect.model.VideoFxHolder;
import app.video.ops.VideoMetrics;
import app.video.ops.VideoOperations;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TimelineVideoFxManager implements VideoOperations, VideoFxClipListener {

    /**
     * Every method checks this for null before calling the timeline, and adds or removes no fx
     * when it is null.
     */
    public final NvsTimeline timeline;
    public final Map<String, VideoFxTrack> trackMap;
    public final NvsAssetPackageManager assetPackageManager;
    /**
     * Keyed by clip id and kept in insertion order. A key is present only while that clip's fx was
     * added and not yet removed, and hasClip reports exactly that.
     */
    public final Map<String, VideoFxHolder> clipFxMap = new LinkedHashMap<>();

    public TimelineVideoFxManager(
            VideoMetrics metrics,
            NvsTimeline timeline,
            Map<String, VideoFxTrack> trackEmptyMap,
            NvsAssetPackageManager assetPackageManager
    ) {
        this.timeline = timeline;
        // Stores a reference to the caller's map, so later changes the caller makes to it are seen
        // here.
        this.trackMap = trackEmptyMap;
        this.assetPackageManager = assetPackageManager;
    }

    @Override
    public void write(@NotNull AbsRecord record) {
    }

    /**
     * Gives the copied clip its own new timeline fx on the given track, stored under the copy's
     * id. An invisible copy or a null track adds nothing.
     */
    @Override
    public void copy(
            @NotNull List clip,
            @Nullable Object trackObject,
            @Nullable Object copiedClipObject
    ) {
        VideoFxTrack track = (VideoFxTrack) trackObject;
        VideoFxClip videoFxClip = (VideoFxClip) copiedClipObject;
        if (!videoFxClip.isVisible() || track == null) {
            return;
        }
        addFx(track, videoFxClip);
    }

    @Override
    public void init(@NotNull AbsRecord videoRecord) {
    }

    @Override
    public long getMaxDuration() {
        return 0;
    }

    @Override
    public void read(@NotNull AbsRecord videoRecord) {
    }

    /**
     * Invisible clips are skipped. The map entry is removed before the timeline check, so the id
     * is forgotten even when the timeline is null.
     */
    @Override
    public void delete(@Nullable Object clipObject) {
        VideoFxClip videoFxClip = (VideoFxClip) clipObject;
        if (!videoFxClip.isVisible()) {
            return;
        }
        VideoFxHolder videoFxHolder = clipFxMap.remove(videoFxClip.getId());
        NvsTimelineVideoFx pipVideoFx = videoFxHolder == null
                ? null
                : videoFxHolder.fx;
        if (pipVideoFx == null) {
            return;
        }
        NvsTimeline timeline = this.timeline;
        if (timeline == null) {
            return;
        }
        timeline.removeTimelineVideoFx(pipVideoFx);
    }

    /**
     * Undo of a delete builds a new fx from the clip's current in point and play duration, rather
     * than restoring the old fx object.
     */
    @Override
    public void unDelete(
            @NotNull List clip,
            @Nullable Object trackObject,
            @Nullable Object clipObject,
            @Nullable Object nextClipObject
    ) {
        VideoFxTrack videoFxTrack = (VideoFxTrack) trackObject;
        VideoFxClip videoFxClip = (VideoFxClip) clipObject;
        if (videoFxTrack == null) {
            return;
        }

        addFx(videoFxTrack, videoFxClip);
    }

    /**
     * The fx spans from the clip's in point for its play duration. For example, in point 2,000,000
     * and play duration 3,000,000 give a span of 2,000,000 to 5,000,000. The clip's package uuid
     * has to be installed in the asset manager beforehand, as addVideoFxClip does.
     */
    public final void addFx(VideoFxTrack videoFxTrack, VideoFxClip videoFxClip) {
        if (!videoFxClip.isVisible()) {
            return;
        }
        NvsTimeline timeline = this.timeline;
        NvsTimelineVideoFx videoFx = timeline == null
                ? null
                : timeline.addPackagedTimelineVideoFx(
                videoFxClip.getInPoint(),
                videoFxClip.getPlayDuration(),
                videoFxClip.getAttachItem().getUuid()
        );
        // When no fx comes back, nothing is stored, so hasClip stays false for the clip.
        if (videoFx == null) return;
        clipFxMap.put(
                videoFxClip.getId(),
                new VideoFxHolder(videoFx, videoFxTrack)
        );
    }

    /**
     * The earlier clip keeps its fx, cut at position, and the later clip gets a new fx. For
     * example, an fx over 0 to 10,000,000 split at 4,000,000 ends at 4,000,000, and nextClip's fx
     * starts at nextClip's in point.
     */
    @Override
    public void splitClip(
            @NotNull List clip,
            @Nullable Object trackObject,
            @NotNull Object preClipObject,
            @NotNull Object nextClipObject,
            long position
    ) {
        VideoFxTrack videoFxTrack = (VideoFxTrack) trackObject;
        VideoFxClip preClip = (VideoFxClip) preClipObject;
        VideoFxClip nextClip = (VideoFxClip) nextClipObject;

        if (videoFxTrack == null
                || !preClip.isVisible()
                || !nextClip.isVisible()) {
            return;
        }

        NvsTimelineVideoFx fx = clipFxMap.get(preClip.getId()) == null
                ? null
                : clipFxMap.get(preClip.getId()).fx;
        if (fx == null) return;
        fx.changeOutPoint(position);
        addFx(videoFxTrack, nextClip);
    }

    /**
     * Reverses splitClip. The later clip's fx is dropped, and the earlier fx is stretched back
     * over the later clip's span.
     */
    @Override
    public void unSplitClip(
            @Nullable Object preClipObject,
            @Nullable Object clipObject
    ) {
        VideoFxClip preClip = (VideoFxClip) preClipObject;
        VideoFxClip clip = (VideoFxClip) clipObject;
        String clipId = clip == null ? null : clip.getId();
        VideoFxHolder clipHolder = clipFxMap.remove(clipId);
        NvsTimelineVideoFx clipFx = clipHolder == null ? null : clipHolder.fx;
        NvsTimeline timeline = this.timeline;
        if (timeline != null) {
            // Removes the later clip's fx from the timeline. Its map entry is removed as well.
            timeline.removeTimelineVideoFx(clipFx);
        }
        String preClipId = preClip == null ? null : preClip.getId();
        NvsTimelineVideoFx preFx = clipFxMap.get(preClipId) == null
                ? null
                : clipFxMap.get(preClipId).fx;
        // For example, if the earlier fx ends at 4,000,000 and the later clip ends at 10,000,000,
        // the earlier fx now ends at 10,000,000.
        if (clip != null && preFx != null) {
            preFx.changeOutPoint(clip.getOutPoint());
        }
    }

    /**
     * Only the fx times change. The track argument, the animation mode and the undo flag are not
     * read here.
     */
    @Override
    public void moveClip(
            @NotNull List clip,
            @NotNull Object movedClipObject,
            @Nullable Object trackObject,
            long animMode,
            boolean addUndo
    ) {
        VideoFxClip videoFxClip = (VideoFxClip) movedClipObject;
        NvsTimelineVideoFx videoFx = clipFxMap.get(videoFxClip.getId()) == null
                ? null
                : clipFxMap.get(videoFxClip.getId()).fx;
        if (videoFx == null) return;
        // Moved past the current end: set the out point first, otherwise the in point first
        if (videoFxClip.getInPoint() > videoFx.getOutPoint()) {
            videoFx.changeOutPoint(videoFxClip.getOutPoint());
            videoFx.changeInPoint(videoFxClip.getInPoint());
        } else {
            if (videoFxClip.getOutPoint() < videoFx.getInPoint()) {}
            // For example, an fx over 6 to 9 moved to 1 to 4: the in point goes to 1 first (1 to
            // 9), then the out point to 4.
            videoFx.changeInPoint(videoFxClip.getInPoint());
            videoFx.changeOutPoint(videoFxClip.getOutPoint());
        }
    }

    @Override
    public void changeOutPoint(@Nullable Object videoFxClipObject, long outPoint) {
        changeOutPoint((VideoFxClip) videoFxClipObject, outPoint);
    }

    /**
     * The second argument is handed to the typed overload as the new in point.
     */
    @Override
    public void changeInPoint(@Nullable Object videoClipObject, long assetFrameRate) {
        changeInPoint((VideoFxClip) videoClipObject, assetFrameRate);
    }

    @Override
    public void unChangeSpeed(
            @NotNull Object trackObject,
            @Nullable Object clipObject,
            @Nullable Object t
    ) {
    }

    /**
     * Only the clip passed as t gets the new speed. No timeline fx is changed by this call.
     */
    @Override
    public void changeSpeed(
            @Nullable Object trackObject,
            @Nullable Object clipObject,
            @Nullable Object t,
            double speed
    ) {
        VideoFxClip pip = (VideoFxClip) t;
        if (pip != null) {
            pip.setSpeed(speed);
        }
    }

    /**
     * The out point comes from the clip itself, not from newTrimOutTime.
     */
    @Override
    public void changeTrimOutPoint(@Nullable Object timelineItemObject, long newTrimOutTime) {
        VideoFxClip pip = (VideoFxClip) timelineItemObject;
        if (pip == null) return;

        changeOutPoint(pip, pip.getOutPoint());
    }

    /**
     * The in point comes from the clip itself, not from newTrimInTime.
     */
    @Override
    public void changeTrimInPoint(@Nullable Object timelineItemObject, long newTrimInTime) {
        VideoFxClip videoFxClip = (VideoFxClip) timelineItemObject;
        if (videoFxClip == null) return;

        changeInPoint(videoFxClip, videoFxClip.getInPoint());
    }

    @Override
    public void rotate(@NotNull Object timelineItemObject) {
    }

    @Override
    public void flip(@NotNull Object timelineItemObject) {
    }

    @Override
    public boolean hasClip(@NotNull Object clip) {
        VideoFxClip videoFxClip = (VideoFxClip) clip;
        return clipFxMap.get(videoFxClip.getId()) != null;
    }

    @Override
    public void addKeyFrame(
            @NotNull Object timelineItemObject,
            long position,
            @NotNull KeyFrame keyFrame
    ) {
    }

    @Override
    public void delKeyFrame(@NotNull Object timelineItemObject, long position, @NotNull KeyFrame keyFrame) {
    }

    @Override
    public void refreshKeyFrame(@NotNull Object timelineItemObject) {
    }

    @Override
    public void resetMaskCacheInstantly(@NotNull RecognizedMap recognizedMap, int code) {
    }

    @Override
    public void changeClipMatrix(@NotNull Object timelineItemObject) {

    }

    @Override
    public void changeClipMatrixContinuously(@NotNull Object timelineItemObject) {
    }

    @Override
    public void registerAnimationClipMatrix(@NotNull Object timelineItemObject, @NotNull Matrix animMatrix) {
    }

    @Override
    public void unregisterAnimationClipMatrix(@NotNull Object timelineItemObject) {
    }

    @Override
    public void showOnlyMasterAndMaskPic(@NotNull MaskPicInPic maskPicInPic, boolean forceUpdate) {
    }

    /**
     * The fx is added only when the attach item's package (uuid, resource path and licence path)
     * installs or upgrades successfully. Otherwise the clip gets no fx and no map entry.
     */
    @Override
    public void addVideoFxClip(@NotNull VideoFxTrack videoFxTrack, @NotNull VideoFxClip videoFxClip) {
        if (!videoFxClip.isVisible()) {
            return;
        }
        VideoFxAttachItem attachItem = videoFxClip.getAttachItem();
        if (VideoUtils.installOrUpgradeAssetPackage(
                attachItem.getUuid(),
                attachItem.getUuidResPath(),
                attachItem.getUuidLicPath(),
                true,
                0,
                assetPackageManager)
        ) {
            addFx(videoFxTrack, videoFxClip);
        }
    }


    /**
     * movePosition shifts the whole fx by the difference, keeping its length, and the out point is
     * then reset from the clip. For example, an fx over 2 to 5 with inPoint 3 shifts by +1 to 3 to
     * 6. If the clip's out point is 5, the fx ends as 3 to 5.
     */
    public void changeInPoint(@Nullable VideoFxClip videoFxClip, long inPoint) {
        if (videoFxClip == null) return;
        String clipId = videoFxClip.getId();
        NvsTimelineVideoFx fx = clipFxMap.get(clipId) == null
                ? null
                : clipFxMap.get(clipId).fx;
        if (fx == null) return;
        fx.movePosition(inPoint - fx.getInPoint());
        changeOutPoint(videoFxClip, videoFxClip.getOutPoint());
    }

    /**
     * The out point applied is the clip's own getOutPoint(), and the outPoint argument only goes
     * to the log. A null clip or a clip with no stored fx changes nothing.
     */
    public void changeOutPoint(@Nullable VideoFxClip videoFxClip, long outPoint) {
        AppLog.error("新的结束点", String.valueOf(outPoint));
        String clipId = videoFxClip == null
                ? null
                : videoFxClip.getId();
        if (videoFxClip != null) {
            long newOutPoint = videoFxClip.getOutPoint();
            NvsTimelineVideoFx fx = clipFxMap.get(clipId) == null
                    ? null
                    : clipFxMap.get(clipId).fx;
            if (fx != null) {
                fx.changeOutPoint(newOutPoint);
            }
        }

    }


    /**
     * Unlike delete, this runs for invisible clips as well. A missing entry or a null timeline
     * leaves the timeline untouched.
     */
    @Override
    public void removeVideoFxClip(@NotNull VideoFxClip videoFxClip) {
        String clipId = videoFxClip.getId();
        VideoFxHolder videoFxHolder = clipFxMap.remove(clipId);
        NvsTimelineVideoFx fx = videoFxHolder == null
                ? null
                : videoFxHolder.fx;
        if (fx == null) return;
        NvsTimeline timeline = this.timeline;
        if (timeline == null) return;
        // The map entry is removed above, so hasClip returns false for this id.
        timeline.removeTimelineVideoFx(fx);
    }

    /**
     * The clip keeps its map entry and track, and only the holder's fx object is swapped. If the
     * new package fails to install, or no new fx is created, the old fx stays in place.
     */
    @Override
    public void replaceVideoFxClip(@NotNull VideoFxClip videoFxClip, @NotNull VideoFx fx) {

        if (!videoFxClip.isVisible()) {
            return;
        }
        String clipId = videoFxClip.getId();
        VideoFxHolder videoFxHolder = clipFxMap.get(clipId);
        NvsTimelineVideoFx videoFx = ( videoFxHolder == null)
                ? null
                : videoFxHolder.fx;

        if (VideoUtils.installOrUpgradeAssetPackage(
                fx.id,
                fx.path,
                fx.licPath,
                true,
                0,
                assetPackageManager)) {
            NvsTimeline timeline1 = this.timeline;
            // The new fx gets the same span as the clip, from its in point for its play duration,
            // and uses the new package id.
            NvsTimelineVideoFx newFx = timeline1 == null
                    ? null
                    : timeline1.addPackagedTimelineVideoFx(
                    videoFxClip.getInPoint(),
                    videoFxClip.getPlayDuration(),
                    fx.id
            );
            if (newFx != null) {
                // The old fx leaves the timeline only once the new fx has been added.
                timeline1.removeTimelineVideoFx(videoFx);
                // Looked up again by id and changed in place, so hasClip and later edits reach the
                // new fx.
                VideoFxHolder videoFxHolder1 = clipFxMap.get(videoFxClip.getId());
                if (videoFxHolder1 != null) {
                    videoFxHolder1.fx = newFx;
                }
            }
        }

    }
}
