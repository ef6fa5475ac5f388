/*
 * Keeps animated-sticker clips in an NvsTimeline in step with the app's Sticker model.
 * stickerTrackMap maps each sticker id to the video track and clip that show it. addSticker and
 * insertSticker get a track from insertPasterTrack, create the clip, register it, call
 * attachPaster, then write its transform through clearKeyframes, applyKeyFrames and
 * applyMatrixAtTime. Timing edits go through changeInPoint and changeOutPoint, which also call
 * fitTrackDuration. Removal goes through removeSticker. The Object-typed interface methods cast to
 * Sticker or PasterTrack and hand off to the typed overloads.
 */
package app.sticker.editor;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.meicam.sdk.NvsAnimatedSticker;
import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsFx;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTrackAnimatedSticker;
import com.meicam.sdk.NvsVideoTrack;
import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.attachitem.PendingSize;
import com.eltator.library.video.bean.attachitem.StickerAttachItem;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.library.video.bean.keyframe.KeyFrame;
import com.eltator.library.video.bean.keyframe.KeyFrames;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.bean.track.Track;

import app.video.util.VideoUtils;
import app.media.library.video.engine.util.StickerScaleAction;
import app.video.effect.model.ClipTrackHolder;
import app.video.effect.model.NvsTrackInfo;
import app.video.ops.VideoMetrics;
import paster.track.placement.PasterTrackPlacer;
import app.video.timeline.build.PointTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerTrackEditor extends PasterTrackPlacer implements StickerOperations {
    /**
     * Keyed by sticker id. Entries are added only by addSticker and insertSticker and removed only
     * by removeSticker, so a missing entry makes most edit methods return without doing anything.
     */
    public Map<String, ClipTrackHolder<NvsTrackAnimatedSticker, NvsVideoTrack>> stickerTrackMap = new HashMap<>();
    /**
     * Opacity each clip had before showOnlyMasterAndMaskPic hid it, kept so the same call with
     * false can put it back.
     */
    public Map<NvsTrackAnimatedSticker, Float> opacityMap = new HashMap<>();
    /**
     * Used to install or upgrade sticker packages before a clip is created from them.
     */
    public NvsAssetPackageManager assetPackageManager;

    public StickerTrackEditor(Context ctx, Map<String, ClipTrackHolder<NvsFx, NvsVideoTrack>> fxClipMap, Map<String, NvsTrackInfo<NvsVideoTrack>> trackIndexMap,
                              VideoMetrics videoInfo, NvsTimeline timeline, NvsAssetPackageManager assetPackageManager) {
        super(videoInfo, timeline, fxClipMap, trackIndexMap);
        this.assetPackageManager = assetPackageManager;
    }

    /**
     * Removes every keyframe on the four transform parameters, then rewrites them from the
     * Sticker. The engine state then depends only on the model; without the removal, keyframes at
     * times no longer in the model would stay.
     */
    public final void clearKeyframes(Sticker sticker, NvsTrackAnimatedSticker animSticker) {
        animSticker.removeAllKeyframe("Sticker TransX");
        animSticker.removeAllKeyframe("Sticker TransY");
        animSticker.removeAllKeyframe("Sticker Scale");
        animSticker.removeAllKeyframe("Sticker RotZ");
        applyKeyFrames(sticker, animSticker);
    }

    @Override
    public void applyStickerOpacityContinuously(Sticker sticker) {
        // findAnimatedSticker returns null for an id that is not registered, such as a sticker
        // skipped for being invisible, so nothing is changed.
        NvsAnimatedSticker findAnimSticker = findAnimatedSticker(sticker.getId());
        if (findAnimSticker == null) {
            return;
        }
        findAnimSticker.setOpacity(sticker.getOpacity());
    }

    /**
     * atTime is a timeline position, and a negative value means the static, non-keyframed
     * transform. For a sticker starting at 2,000,000 with atTime 3,500,000, the setters below act
     * at keyframe time 1,500,000 within the clip.
     */
    public final void applyMatrixAtTime(Sticker sticker, long atTime, ClipMatrix matrix, NvsTrackAnimatedSticker animSticker) {
        if (atTime >= 0) {
            animSticker.setCurrentKeyFrameTime(atTime - sticker.getStart());
        }
        // Turns the model matrix into the engine's scale, anchor translation and Z rotation, using
        // the video size and the sticker size.
        PointTransform pointTransform = VideoUtils.computeTransform(videoInfo.getVideoWidth(), videoInfo.getVideoHeight(),
                sticker.getWidth(), sticker.getHeight(), matrix);
        animSticker.setScale(pointTransform.scale);
        animSticker.setTranslation(pointTransform.anchor);
        animSticker.setRotationZ(pointTransform.rotation);
        animSticker.setHorizontalFlip(sticker.isFlip());
        // Keyframe time is set back to -1 so that later setter calls on this clip change the
        // static values rather than this keyframe.
        if (atTime >= 0) {
            animSticker.setCurrentKeyFrameTime(-1);
        }
    }

    @Override
    public void addKeyFrame(Object clip, long deltaTime, KeyFrame keyFrame) {
        // deltaTime is handed to applyMatrixAtTime as a timeline position, which subtracts the
        // sticker start from it.
        Sticker sticker = (Sticker) clip;
        ClipTrackHolder<NvsTrackAnimatedSticker, NvsVideoTrack> clipTrackHolder = stickerTrackMap.get(sticker.getId());
        if (clipTrackHolder == null) {
            return;
        }
        NvsTrackAnimatedSticker track = clipTrackHolder.clip;
        if (track == null) {
            return;
        }
        applyMatrixAtTime(sticker, deltaTime, keyFrame.getMatrix(), track);
    }

    @Override
    public void addSticker(List<? extends Track> clipTracks, PasterTrack oldTrack, Sticker sticker, String uuid,
                           String resPath, String licPath, String materialId, String coverUrl) {
        // Invisible stickers never get a clip, so they never enter stickerTrackMap.
        if (!sticker.isVisible()) {
            return;
        }
        long inPoint = sticker.getInPoint();
        long playDuration = sticker.getPlayDuration();
        // Clamps the in point into [0, maxDuration - 1]. With maxDuration 10,000,000, an in point
        // of -500 becomes 0 and 12,000,000 becomes 9,999,999. The out point is then in point plus
        // playDuration, so it may pass maxDuration.
        long destInPoint = Math.min(Math.max(0L, inPoint), this.videoInfo.getMaxDuration() - 1L);
        long destOutPoint = destInPoint + playDuration;
        // The placer picks or creates the track that can hold the clip up to destOutPoint, and
        // gives the Z value the clip should use.
        NvsTrackInfo<NvsVideoTrack> trackWithIndex = insertPasterTrack(clipTracks, oldTrack, destOutPoint);
        NvsVideoTrack track = trackWithIndex.nvsTrack;
        float destTrackZValue = trackWithIndex.zIndex;
        // 没有授权文件时按自定义贴纸添加
        boolean isCustomSticker = VideoUtils.isEmpty(licPath);
        NvsTrackAnimatedSticker nvsSticker;
        if (isCustomSticker) {
            // A custom sticker uses the bundled default package as a template and resPath as its
            // image.
            nvsSticker = track.addCustomAnimatedSticker(destInPoint, destOutPoint - destInPoint,
                    loadDefaultAsset().toString(), resPath);
        } else {
            // A licensed package must be installed under uuid before addAnimatedSticker can find
            // it.
            VideoUtils.installOrUpgradeAssetPackage(uuid, resPath, licPath, true, 3, assetPackageManager);
            nvsSticker = track.addAnimatedSticker(destInPoint, destOutPoint - destInPoint, uuid);
        }
        nvsSticker.setZValue(destTrackZValue);
        // resPath is stored as the item's resource path only for licensed stickers. For custom
        // stickers it is stored as customPath instead.
        String itemResPath = isCustomSticker ? "" : resPath;
        String customPath = isCustomSticker ? resPath : null;
        float[] size = VideoUtils.getStickerSize(nvsSticker);
        StickerAttachItem attachItem = IAttachItem.asSticker()
                .asItem(customPath, size[0], size[1], nvsSticker.getAnimatedStickerPackageId(), itemResPath, licPath,
                        materialId, coverUrl, playDuration).create();
        // The first matrix is built from the translation, rotation and scale the engine gave the
        // new clip, so the model starts out matching what is shown.
        ClipMatrix matrix = VideoUtils.buildCaptionMatrix(this.videoInfo.getVideoWidth(), this.videoInfo.getVideoHeight(),
                attachItem.getWidth(), attachItem.getHeight(), nvsSticker.getTranslation(), nvsSticker.getRotationZ(),
                nvsSticker.getScale());
        VideoMetrics videoInfo = this.videoInfo;
        sticker.setAttachItem(attachItem);
        sticker.setBaseMatrix(VideoUtils.buildBaseMatrix(attachItem, videoInfo, 1.0F));
        sticker.setMatrix(matrix);
        // Registration happens before attachPaster and before any later lookups by id.
        stickerTrackMap.put(sticker.getId(), new ClipTrackHolder<>(track, nvsSticker));
        attachPaster(sticker.getId(), nvsSticker, track);
    }

    public void changeClipMatrix(Sticker sticker) {
        // Used for full transform changes: every keyframe is removed and rebuilt. Does nothing if
        // the sticker is not registered.
        ClipTrackHolder<NvsTrackAnimatedSticker, NvsVideoTrack> animStickerWithTrackIndex = stickerTrackMap.get(sticker.getId());
        if (animStickerWithTrackIndex == null) {
            return;
        }
        clearKeyframes(sticker, animStickerWithTrackIndex.clip);
    }

    @Override
    public void changeClipMatrix(Object clip) {
        changeClipMatrix((Sticker) clip);
    }

    @Override
    public void changeClipMatrixContinuously(Object clip) {
        Sticker sticker = (Sticker) clip;
        ClipTrackHolder<NvsTrackAnimatedSticker, NvsVideoTrack> animStickerWithTrackIndex = stickerTrackMap.get(sticker.getId());
        if (animStickerWithTrackIndex == null) {
            return;
        }
        // Writes the model's keyframes or static matrix without removing what is already there.
        // Keyframes at other times stay on the clip.
        applyKeyFrames(sticker, animStickerWithTrackIndex.clip);
    }


    @Override
    public void showOnlyMasterAndMaskPic(MaskPicInPic maskPicInPic, boolean invisible) {
        // Hiding first clears the old snapshot, then saves each registered clip's opacity and sets
        // it to 0. Showing puts back the saved values and empties the map.
        if (invisible) {
            opacityMap.clear();
            for (ClipTrackHolder<NvsTrackAnimatedSticker, NvsVideoTrack> animStickerWithTrackIndex :
                    stickerTrackMap.values()) {
                NvsTrackAnimatedSticker animSticker = animStickerWithTrackIndex.clip;
                opacityMap.put(animSticker, animSticker.getOpacity());
                animSticker.setOpacity(0);
            }
        } else {
            for (Map.Entry<NvsTrackAnimatedSticker, Float> entry : opacityMap.entrySet()) {
                entry.getKey().setOpacity(entry.getValue());
            }
            opacityMap.clear();
        }
    }

    @Override
    public void changeSpeed(Object oldTrack, Object newTrack, Object clip, double speed) {
        Sticker sticker = (Sticker)clip;
    }

    @Override
    public void copy(List tracks, Object oldTrack, @NonNull Object clip) {
        PasterTrack track = (PasterTrack) oldTrack;
        Sticker c = (Sticker) clip;
        // Invisible copies are skipped, in line with addSticker.
        if (!c.isVisible()) {
            return;
        }
        insertSticker(tracks, track, c);
    }

    @Override
    public void delete(Object clip) {
        delete((Sticker) clip);
    }

    @Override
    public void flip(Object clip) {
        Sticker sticker = (Sticker)clip;
        ClipTrackHolder<NvsTrackAnimatedSticker, NvsVideoTrack> clipTrackHolder = stickerTrackMap.get(sticker.getId());
        if (clipTrackHolder == null) {
            return;
        }
        clearKeyframes((Sticker)clip, clipTrackHolder.clip);
    }

    @Override
    public long getMaxDuration() {
        long maxOutPoint = 0;
        for (ClipTrackHolder<NvsTrackAnimatedSticker, NvsVideoTrack> clip : stickerTrackMap.values()) {
            maxOutPoint = Math.max(clip.clip.getOutPoint(), maxOutPoint);
        }
        return maxOutPoint;
    }

    @Override
    public float[] getStickerSize(Sticker sticker) {
        String stickerId = sticker.getId();
        ClipTrackHolder<NvsTrackAnimatedSticker, NvsVideoTrack> clipTrackHolder = stickerTrackMap.get(stickerId);
        NvsTrackAnimatedSticker animatedSticker = clipTrackHolder.clip;
        // Measures the clip as it now stands in the engine.
        return VideoUtils.getStickerSize(animatedSticker);
    }

    @Override
    public boolean hasClip(@NonNull Object clip) {
        Clip visual = (Sticker) clip;
        // True only while the sticker's id is registered in stickerTrackMap.
        return stickerTrackMap.get(visual.getId()) != null;
    }

    @Override
    public void addSticker(List<? extends Track> clipTracks, PasterTrack oldTrack, Sticker sticker) {
        if (!sticker.isVisible()) {
            return;
        }
        insertSticker(clipTracks, oldTrack, sticker);
    }

    public void moveClip(List<? extends Track<?>> clipTracks, Sticker clip, PasterTrack destTrack, long destInPoint, boolean goingUp) {
        if (!clip.isVisible()) {
            return;
        }
        ClipTrackHolder<NvsTrackAnimatedSticker, NvsVideoTrack> clipTrackHolder = stickerTrackMap.get(clip.getId());
        NvsTrackAnimatedSticker animSticker = clipTrackHolder.clip;
        // A null track list means the clip moves only in time. With in point 1s and destInPoint
        // 3s, movePosition(+2s) is called, then the track is stretched to cover the new end.
        if (clipTracks == null) {
            if (destInPoint != animSticker.getInPoint()) {
                animSticker.movePosition(destInPoint - animSticker.getInPoint());
                fitTrackDuration(clipTrackHolder.track, destInPoint + clip.getPlayDuration());
            }
            return;
        }

        NvsVideoTrack currentVideoTrack = stickerTrackMap.get(clip.getId()).track;
        if (animSticker != null) {
            // Asks the placer which track the clip belongs on. If it is the current track, only
            // the Z value changes. Otherwise the clip is deleted and rebuilt on the new track by
            // insertSticker.
            NvsTrackInfo<NvsVideoTrack> trackWithIndex = insertPasterTrack(clipTracks, destTrack, clip.getOutPoint());
            NvsVideoTrack notTrueDestTrack = trackWithIndex.nvsTrack;
            float destTrackZVal = trackWithIndex.zIndex;
            // The time shift is done first, so the clip is moved even when it stays on its track.
            if (destInPoint != animSticker.getInPoint()) {
                animSticker.movePosition(destInPoint - animSticker.getInPoint());
                fitTrackDuration(clipTrackHolder.track, destInPoint + clip.getPlayDuration());
            }
            if (currentVideoTrack == notTrueDestTrack) {
                animSticker.setZValue(destTrackZVal);
            } else {
                delete(clip);
                insertSticker(clipTracks, destTrack, clip);
            }
        }
    }

    @Override
    public void moveClip(List clipTracks, Object clip, Object destTrack, long destInPoint, boolean goingUp) {
        moveClip(clipTracks, (Sticker) clip, (PasterTrack) destTrack, destInPoint, goingUp);
    }


    @Override
    public void rotate(Object clip) {
        Sticker sticker = (Sticker)clip;
    }

    @Override
    public void changeTrimInPoint(Object clip, long destInPoint) {
        Sticker vClip = (Sticker) clip;
        // The target in point is read from the Sticker rather than taken from destInPoint.
        this.changeInPoint(vClip, vClip.getInPoint());
    }

    @Override
    public void changeTrimOutPoint(Object clip, long destOutPoint) {
        Sticker vClip = (Sticker) clip;
        // The target end is the model's in point plus play duration. For example, 2s + 3s gives
        // 5s.
        this.changeOutPoint(vClip, vClip.getInPoint() + vClip.getPlayDuration());
    }

    @Override
    public void splitClip(List clipTracks, Object sourceTrack, Object sourceClip, Object newClip, long splitPoint) {
        PasterTrack track = (PasterTrack) sourceTrack;
        Sticker stickerClip = (Sticker) sourceClip;
        Sticker splitFxClip = (Sticker) newClip;
        // The source clip is cut back to its model out point before the new piece is inserted on
        // the same track.
        changeOutPoint(stickerClip, stickerClip.getOutPoint());
        insertSticker(clipTracks, track, splitFxClip);
    }

    @Override
    public void unChangeSpeed(Object trueOrigin, Object origin, Object clip) {
    }

    @Override
    public void changeInPoint(Object clip, long destInPoint) {
        changeInPoint((Sticker) clip, destInPoint);
    }

    @Override public void changeOutPoint(Object clip, long destOutPoint) {
        changeOutPoint((Sticker) clip, destOutPoint);
    }

    @Override
    public void syncStickers(List<? extends Track> clipTracks, List<Pair<PasterTrack, Sticker>> updateArray,
                             List<Pair<PasterTrack, Sticker>> addArray,
                             List<Pair<PasterTrack, Sticker>> deleteArray) {
        // Updates run first, then adds, then deletes, each in list order.
        for (Pair<PasterTrack, Sticker> changeTrackClipPair : updateArray) {
            changeClipMatrix(changeTrackClipPair.second);
        }
        for (Pair<PasterTrack, Sticker> addTrackClipPair : addArray) {
            addSticker(clipTracks, addTrackClipPair.first, addTrackClipPair.second);
        }
        for (Pair<PasterTrack, Sticker> deleteTrackClipPair : deleteArray) {
            delete(deleteTrackClipPair.second);
        }
    }

    @Override
    public void unDelete(List clipTracks, Object track, Object clip, Object target) {
        PasterTrack pasterTrack = (PasterTrack) track;
        Sticker cloneClip = (Sticker) clip;
        if (!cloneClip.isVisible()) {
            return;
        }
        // Restores the deleted sticker by building a new clip from the clone's attach item.
        insertSticker(clipTracks, pasterTrack, cloneClip);
    }

    @Override
    public void unSplitClip(Object track, Object clip) {
        Sticker realSticker = (Sticker) track;
        Sticker splitFx = (Sticker) clip;
        // Stretches the kept sticker back to the removed piece's out point, then deletes the
        // piece, which reverses splitClip.
        changeOutPoint(realSticker, splitFx.getOutPoint());
        delete(splitFx);
    }

    public final void applyKeyFrames(Sticker sticker, NvsTrackAnimatedSticker animSticker) {
        // With keyframes, each entry with a non-null matrix is written at its timeline time, and
        // null matrices are skipped. Without keyframes, the sticker's single matrix is written as
        // the static transform.
        if (sticker.isKeyFramesAvailable()) {
            KeyFrames keyFrames = sticker.getKeyFrames();
            Map<Long, KeyFrame> clonedMap = keyFrames.getUnModifierFrames();
            for (Map.Entry<Long, KeyFrame> item : clonedMap.entrySet()) {
                ClipMatrix matrix = item.getValue().getMatrix();
                if (matrix == null) {
                    continue;
                }
                applyMatrixAtTime(sticker, item.getKey(), matrix, animSticker);
            }
        } else {
            applyMatrixAtTime(sticker, -1, sticker.getMatrix(), animSticker);
        }
    }


    @Override
    public void delKeyFrame(Object object, long atTime, KeyFrame newKeyframe) {
        Sticker sticker = (Sticker)object;
        ClipTrackHolder<NvsTrackAnimatedSticker, NvsVideoTrack> animStickerWithTrackIndex = stickerTrackMap.get(sticker.getId());
        if (animStickerWithTrackIndex == null) {
            return;
        }
        final NvsTrackAnimatedSticker animSticker = animStickerWithTrackIndex.clip;
        if (animSticker == null) {
            return;
        }
        // Keyframes are stored relative to the sticker start, so the timeline time is converted
        // first.
        long destTime = atTime - sticker.getStart();
        animSticker.removeKeyframeAtTime("Sticker TransX", destTime);
        animSticker.removeKeyframeAtTime("Sticker TransY", destTime);
        animSticker.removeKeyframeAtTime("Sticker Scale", destTime);
        animSticker.removeKeyframeAtTime("Sticker RotZ", destTime);
        // Once no TransX keyframes remain, the static transform is rewritten from the model so the
        // clip keeps the sticker's current matrix.
        if (!animSticker.hasKeyframeList("Sticker TransX")) {
            applyMatrixAtTime(sticker, -1L, sticker.getMatrix(), animSticker);
        }
    }

    public void changeInPoint(Sticker sticker, long destInPoint) {
        ClipTrackHolder<NvsTrackAnimatedSticker, NvsVideoTrack> stickerWithTrackIndex = stickerTrackMap.get(sticker.getId());
        if (stickerWithTrackIndex == null) {
            return;
        }
        NvsTrackAnimatedSticker track = stickerWithTrackIndex.clip;
        // Shifts the whole clip by the difference. From in point 1s to 4s that is
        // movePosition(3s), and the out point is then set again from the model.
        track.movePosition(destInPoint - track.getInPoint());
        changeOutPoint(sticker, sticker.getOutPoint());
        // Keyframe times depend on the sticker start, so they are rebuilt after the move.
        if (sticker.isKeyFramesAvailable()) {
            clearKeyframes(sticker, stickerWithTrackIndex.clip);
        }
    }

    public void changeOutPoint(Sticker sticker, long destOutPoint) {
        ClipTrackHolder<NvsTrackAnimatedSticker, NvsVideoTrack> stickerWithTrackIndex = stickerTrackMap.get(sticker.getId());
        if (stickerWithTrackIndex == null) {
            return;
        }
        NvsTrackAnimatedSticker track = stickerWithTrackIndex.clip;
        // Trims the clip's end, then stretches the track to cover it.
        track.changeOutPoint(destOutPoint);
        fitTrackDuration(stickerWithTrackIndex.track, destOutPoint);
    }

    public void delete(Sticker vClip) {
        if (stickerTrackMap.get(vClip.getId()) == null) {
            return;
        }
        // A registered sticker that has since been made invisible is not removed here.
        if (vClip.isVisible()) {
            removeSticker(vClip.getId());
        }
    }

    public boolean removeSticker(String stickerId) {
        // Returns false when the id was not registered. Otherwise it drops the id from
        // attachedPasters and the clip from its track.
        ClipTrackHolder<NvsTrackAnimatedSticker, NvsVideoTrack> clipTrackHolder = stickerTrackMap.remove(stickerId);
        if (clipTrackHolder == null) {
            return false;
        }
        attachedPasters.remove(stickerId);
        NvsVideoTrack track = clipTrackHolder.track;
        track.removeAnimatedSticker(clipTrackHolder.clip);
        // When the track is not removed for being empty, its duration is recomputed with -1 in
        // place of an out point.
        if (!removeEmptyTrack(track)) {
            fitTrackDuration(track, -1);
        }
        return true;
    }

    public NvsTrackAnimatedSticker findAnimatedSticker(String stickerId) {
        ClipTrackHolder<NvsTrackAnimatedSticker, NvsVideoTrack> stickerWithTrackIndex = stickerTrackMap.get(stickerId);
        return stickerWithTrackIndex == null ? null : stickerWithTrackIndex.clip;
    }

    public final StringBuilder loadDefaultAsset() {
        String path, pathLic;
        // Width greater than height picks the first bundled package. Square or portrait video
        // picks the second.
        if (videoInfo.getVideoWidth() > videoInfo.getVideoHeight()) {
            path = "assets:/animatedsticker/6C4BAF24-3EC6-4F82-9EEE-A8951BCBAD8B.1.animatedsticker";
            pathLic = "assets:/animatedsticker/6C4BAF24-3EC6-4F82-9EEE-A8951BCBAD8B.lic";
        } else {
            path = "assets:/animatedsticker/4ED3175B-6DF6-476D-85BD-4CFB8AC32AAD.5.animatedsticker";
            pathLic = "assets:/animatedsticker/4ED3175B-6DF6-476D-85BD-4CFB8AC32AAD.lic";
        }
        StringBuilder uuid = new StringBuilder();
        // The installer writes the package id into the builder, which is returned to the caller.
        VideoUtils.installAssetPackage2(path, pathLic, true, 3, assetPackageManager, uuid);
        return uuid;
    }

    /**
     * 移除在Timeline中存在但在data中不存在的贴纸，其余贴纸更新入点和出点
     */
    public void removeMissingStickers(List<Sticker> data) {
        // Ids are collected and removed after the loop because removeSticker changes
        // stickerTrackMap, and changing a HashMap while iterating it throws
        // ConcurrentModificationException.
        List<String> postDeleteIds = new ArrayList<>();
        for (Map.Entry<String, ClipTrackHolder<NvsTrackAnimatedSticker, NvsVideoTrack>> item : stickerTrackMap.entrySet()) {
            Sticker existSticker = null;
            // Linear search per entry, so the cost grows with both the map size and the list size.
            for (Sticker element : data) {
                if (item.getKey().equals(element.getId())) {
                    existSticker = element;
                    break;
                }
            }
            if (existSticker == null) {
                postDeleteIds.add(item.getKey());
            } else {
                changeInPoint(existSticker, existSticker.getInPoint());
                changeOutPoint(existSticker, existSticker.getOutPoint());
            }
        }

        for (String deleteId : postDeleteIds) {
            removeSticker(deleteId);
        }

    }

    public final void insertSticker(List<? extends Track> clipTracks, PasterTrack oldTrack, Sticker sticker) {
        StickerAttachItem stk = sticker.getAttachItem();
        // A non-null custom path marks a custom sticker. The default package is installed for it,
        // but the uuid used for the clip comes from the attach item.
        boolean isEmbedderSticker = stk.getPath() != null;
        if (isEmbedderSticker) {
            loadDefaultAsset();
        } else {
            StickerAttachItem item = sticker.getAttachItem();
            // Licensed packages are installed only when both the resource path and the license
            // path are known.
            if (item.getUuidResPath() != null && item.getUuidLicPath() != null) {
                VideoUtils.installOrUpgradeAssetPackage(item.getUuid(), item.getUuidResPath(), item.getUuidLicPath(),
                        true, 3, assetPackageManager);
            }
        }
        final NvsTrackInfo<NvsVideoTrack> trackWithIndex = insertPasterTrack(clipTracks, oldTrack, sticker.getOutPoint());
        NvsVideoTrack track = trackWithIndex.nvsTrack;
        float destTrackZValue = trackWithIndex.zIndex;
        // The model's in point is used as is, with no clamping as in addSticker.
        long destInPoint = sticker.getInPoint();
        long destDuration = sticker.getPlayDuration();
        String uuid = stk.getUuid();
        NvsTrackAnimatedSticker nvsSticker;
        if (isEmbedderSticker) {
            nvsSticker = track.addCustomAnimatedSticker(destInPoint, destDuration, uuid, stk.getPath());
        } else {
            nvsSticker = track.addAnimatedSticker(destInPoint, destDuration, uuid);
        }
        nvsSticker.setZValue(destTrackZValue);
        // Registration must come before applyStickerOpacityContinuously, which finds the clip
        // through stickerTrackMap.
        stickerTrackMap.put(sticker.getId(), new ClipTrackHolder<>(track, nvsSticker));

        attachPaster(sticker.getId(), nvsSticker, track);
        clearKeyframes(sticker, nvsSticker);
        applyStickerOpacityContinuously(sticker);

        VideoMetrics videoInfo = this.videoInfo;
        StickerAttachItem attachItem = sticker.getAttachItem();
        // A pending size holds a target width to rescale to. It is used only when the sticker has
        // a matrix at the current play position.
        PendingSize pendingSize = attachItem.getPendingSize();
        if (pendingSize != null && sticker.getMatrix(videoInfo.getCurrentPosition()) != null) {
            KeyFrames keyFrames = sticker.getKeyFrames();
            if (keyFrames != null) {
                // 在当前播放位置测量贴纸尺寸
                nvsSticker.setCurrentKeyFrameTime(Math.max(0, videoInfo.getCurrentPosition() - nvsSticker.getInPoint()));
            }
            float[] size = VideoUtils.getStickerBoundSize(nvsSticker);
            if (keyFrames != null) {
                nvsSticker.setCurrentKeyFrameTime(-1);
            }
            float oldCoverRatio = size[0];
            float newCoverRatio = Math.abs(pendingSize.getWidth());
            // Scales by target width over measured width. With a measured width of 200, a target
            // of 300 and scale 0.8, the ratio is 1.5 and the new scale is 1.2.
            float ratio = newCoverRatio / oldCoverRatio;
            float newScale = nvsSticker.getScale() * ratio;
            nvsSticker.setScale(newScale);
            ClipMatrix newMatrix = VideoUtils.buildCaptionMatrix(videoInfo.getVideoWidth(),
                    videoInfo.getVideoHeight(), attachItem.getWidth(), attachItem.getHeight(),
                    nvsSticker.getTranslation(), nvsSticker.getRotationZ(), nvsSticker.getScale());
            sticker.setMatrix(newMatrix);
            if (keyFrames != null) {
                // Keyframe matrices are scaled by the same ratio so that animated frames match the
                // new size.
                keyFrames.changeMatrixes(new StickerScaleAction(ratio, attachItem));
            }
            // Cleared so that the rescale happens only once.
            attachItem.setPendingSize(null);
        } else {
            // Set to null so that the rebuild below is skipped when no rescale took place.
            pendingSize = null;
        }
        if (pendingSize != null) {
            // Rebuilds the engine keyframes from the rescaled model matrices.
            clearKeyframes(sticker, nvsSticker);
        }
    }

    @Override
    public void refreshKeyFrame(Object clip) {
        Sticker sticker = (Sticker) clip;
        // Rebuilds every transform keyframe from the model. Does nothing if the sticker or its
        // clip is missing.
        ClipTrackHolder<NvsTrackAnimatedSticker, NvsVideoTrack> stickerWithTrackIndex = stickerTrackMap.get(sticker.getId());
        if (stickerWithTrackIndex == null) {
            return;
        }
        NvsTrackAnimatedSticker animatedSticker = stickerWithTrackIndex.clip;
        if (animatedSticker == null) {
            return;
        }
        clearKeyframes(sticker, animatedSticker);
    }

}
