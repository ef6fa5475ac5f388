/*
 * Extends the generic track presenter with editing rules for video clips: flip, pinch matrices,
 * visibility, splitting, freeze-frame insertion and recognition data. The split paths
 * (getClipInfo, splitClip, splitFrameLock) rebuild the combination animations of the resulting
 * pieces through setCombinAnim, which enforces the minimum play duration for animations.
 * getBaseScale feeds the matrices built in recordClip, resize and createBaseMatrix, so overriding
 * it changes all three together. Freeze-frame insertion runs splitWithAttachItem first, which may
 * move the clip to another track, then splitFrameLock, which replaces the clip with up to three
 * pieces on that track.
 */
package app.video.anim.combo;

import android.content.Context;
import android.graphics.Matrix;
import android.util.Pair;

import app.video.util.VideoUtils;
import app.video.render.track.TrackPresenter;
import app.video.render.track.TrackToucher;

import com.eltator.library.recognize.bean.MaskMaterial;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.bean.range.FrameRecognizerCategoryRange;
import com.eltator.library.recognize.bean.range.ICategoryRange;
import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.CombinationAnim;
import com.eltator.library.video.bean.FrameLock;
import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.attachitem.IAttachSize;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.clip.MaskMaster;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.clip.PinchResult;
import com.eltator.library.video.bean.clip.TransitionClip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.bean.track.VideoTrack;
import com.eltator.library.video.seek.view.R;
import com.eltator.library.video.widget.seek.module.base.ChangeSizeType;
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException;

import recognize.mask.RecognizeTrack;
import video.seek.result.CutResult;
import video.seek.result.TrackClipSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class ClipPresenter<
        CLIP extends Video,
        TRACK extends Track<CLIP>,
        PRESENTER extends ClipPresenter,
        DRAWER extends MaskAnimDrawer<CLIP, TRACK, ?, ?, ?>,
        TOUCHER extends TrackToucher<CLIP, ?, ?, ?>>
        extends TrackPresenter<CLIP, TRACK, PRESENTER, DRAWER, TOUCHER> {

    @Override
    public boolean setClipEnabled(CLIP t, boolean enabled) {
        Video clip = (Video) t;
        clip.setFlip(enabled);
        return true;
    }

    /**
     * Stores the texture matrix, crop matrix and pinch result on the clip as given, and always
     * returns true, so callers get no rejection from this method.
     */
    @Override
    public boolean applyPinch(CLIP clip, Matrix texMatrix, Matrix cropMatrix, PinchResult pinchResult) {
        Video videoClip = (Video) clip;
        videoClip.setTexMatrix(texMatrix);
        videoClip.setCropMatrix(cropMatrix);
        videoClip.setPinchResult(pinchResult);
        return true;
    }

    /**
     * Counts the non-transition videos and stops once a second one is found, so count ends at 0, 1
     * or 2. On the main track, a call with visible true while count is at most 1 is refused with a
     * toast and returns false. Every other case goes to the base class.
     */
    public boolean setClipVisible(CLIP clip, boolean visible) {
        Iterator iterator = dataSource.getClipsOfType(Video.class, false).iterator();
        int count = 0;
        while (iterator.hasNext()) {
            Video video = (Video) iterator.next();
            if (video instanceof TransitionClip) {
                continue;
            } else if (++count > 1) {
                break;
            }
        }
        if (dataSource.isMainTrack() && visible && count <= 1) {
            Context context = ((MaskAnimDrawer) drawer).seekView.getContext();
            VideoUtils.showToastRes(context, R.string.delete_hint);
            return false;
        } else {
            return super.setClipVisible(clip, visible);
        }
    }

    /**
     * Builds on the base class cut and then fixes up both halves. The next half of a non-video
     * item is rebased to start at zero, the previous half loses its transition, and any
     * combination animation is split between the halves. Returns null when the base class does.
     */
    public CutResult<CLIP> getClipInfo(CLIP video, long x) {
        CutResult<CLIP> clipInfo = super.getClipInfo(video, x);
        if (clipInfo == null) {
            return null;
        }
        Video preClip = clipInfo.preClip;
        Video nextClip = clipInfo.nextClip;
        // setEnd runs before setStart because it needs the old start. Example: a still image with
        // start 3000 and end 8000 becomes start 0 and end 5000, keeping its length. Video items
        // keep their offsets.
        if (!nextClip.getAttachItem().isVideo()) {
            nextClip.setEnd(nextClip.getEnd() - nextClip.getStart());
            nextClip.setStart(0L);
        }

        preClip.getTransition().unAssign();
        CombinationAnim combinationAnim = preClip.getCombinAnim();
        if (!combinationAnim.isEmpty()) {
            // The splitter fills two fresh, empty containers from the original animation, and they
            // are then assigned. Refreshing afterwards passes each one through setCombinAnim,
            // which empties it again if that half is too short.
            CombinationAnim nextCombinAnim = new CombinationAnim();
            CombinationAnim preCombinAnim = new CombinationAnim();
            combinationAnim.forEach(new ClipTransitionSplitter(nextClip, nextCombinAnim, combinationAnim, preClip, preCombinAnim));
            nextClip.setCombinAnim(nextCombinAnim);
            preClip.setCombinAnim(preCombinAnim);
            refreshCombinAnim((CLIP) nextClip);
            refreshCombinAnim((CLIP) preClip);
        }
        return clipInfo;
    }

    @Override
    public void clearSelection() {
    }

    /**
     * After the base split, the clip's own animation goes through setCombinAnim again, so a part
     * left shorter than the minimum loses its animation.
     */
    public TrackClipSet splitClip(CLIP clip, boolean front, float frameSize) throws TrackNumLimitException {
        TrackClipSet set = super.splitClip(clip, front, frameSize);
        refreshCombinAnim(clip);
        return set;
    }

    public void refreshCombinAnim(CLIP clip) {
        setCombinAnim(clip, clip.getCombinAnim());
    }

    @Override
    public void recordClip(AbsRecord record, CLIP t) {
        Video clip = (Video) t;
        if (clip.getBaseMatrix() == null) {
            int[] readSize = record.readSize();
            int[] readOriginSize = record.readOriginSize();
            clip.setBaseMatrix(VideoUtils.buildMatrixFromSize(clip.getAttachItem(), readSize[0],
                    readSize[1], readOriginSize[0], readOriginSize[1], getBaseScale()));
        }
    }

    @Override
    public boolean toggleFlip(Clip t) {
        Video clip = ((Video) t);
        clip.setFlip(!clip.isFlip());
        return true;
    }

    /**
     * Play durations under 200000 always get an empty animation, whatever was passed. For example,
     * a clip of 150000 given a non-empty animation ends up empty. A null argument on a long enough
     * clip also becomes an empty animation, so the clip never holds null after this call.
     */
    public void setCombinAnim(CLIP clip, CombinationAnim combinAnim) {
        if (clip.getPlayDuration() < 200000) {
            clip.setCombinAnim(new CombinationAnim());
            return;
        }
        if (combinAnim == null) {
            combinAnim = new CombinationAnim();
        }
        clip.setCombinAnim(combinAnim);
    }

    /**
     * Builds the clip that replaces one whose 3D tracking items and recognition are all gone.
     * hasTrackingItem calls it.
     */
    public abstract CLIP restoreClip(CLIP clip);

    /**
     * Looks up the stored clip by the item's id and removes the first 3D item that has the same
     * id. Returns whether one was removed, or false without any change if no clip has that id.
     */
    @Override
    public boolean hasTrackingItem(ITrackingItem iTrackingItem, AbsTracking3DItem absTracking3DItem) {
        ITrackingItem findItem = (ITrackingItem) ((ClipPresenter) presenter).findClip(iTrackingItem.getId());
        if (findItem == null) {
            return false;
        }
        boolean removed = false;
        List<AbsTracking3DItem> items = findItem.getTracking3DItems();
        for (AbsTracking3DItem item : items) {
            if (item.getId().equals(absTracking3DItem.getId())) {
                // Breaking right after the removal keeps the for-each loop from stepping on the
                // list it just changed.
                items.remove(item);
                removed = true;
                break;
            }
        }
        // When no 3D items remain and the clip has no recognition left, the clip is swapped for
        // the result of restoreClip.
        if (items.isEmpty()) {
            RecognizeTrack recognizeTrack = (RecognizeTrack) iTrackingItem;
            if (!recognizeTrack.hasExistsRecognize()) {
                CLIP clip = (CLIP) iTrackingItem;
                CLIP newClip = restoreClip(clip);
                replaceClip(clip, newClip);
            }
        }
        return removed;
    }


    public void setBrightness(CLIP clip, float brightness) {
        clip.setAdjustBrightness(brightness);
    }

    /**
     * Hides every clip on every track first and then shows the clips found at time, so a clip ends
     * visible only if it is returned for that time. Reversing the order would leave everything
     * hidden.
     */
    @Override
    public void seekTo(long time) {
        Iterator<TRACK> iterator = getTracks().iterator();
        while (iterator.hasNext()) {
            for (CLIP clip : iterator.next().getClips()) {
                clip.setShowing(false);
            }
        }
        for (Video video : (ArrayList<Video>) (ArrayList) getClipsAtTime(time, true)) {
            video.setShowing(true);
        }
    }

    /**
     * Re-applies the size change to each clip's transform. It uses the same base scale that was
     * used when the matrices were first built.
     */
    @Override
    public void resize(float factor, int oldW, int oldH, int newW, int newH, int offsetX, int offsetY, ChangeSizeType type) {
        Iterator<TRACK> iterator = getTracks().iterator();
        while (iterator.hasNext()) {
            for (CLIP clip : iterator.next().getClips()) {
                VideoUtils.applyTransformMatrix(clip, oldW, oldH, newW, newH, offsetX, offsetY, getBaseScale());
            }
        }
    }

    public boolean canRemove(CLIP clip) {
        clip.rotate();
        return true;
    }

    /**
     * Sizes the matrix against the data source's canvas size, using the shared base scale.
     */
    public ClipMatrix createBaseMatrix(IAttachSize iAttachSize) {
        return VideoUtils.buildClipMatrix(iAttachSize, dataSource.getCanvasSize(), getBaseScale());
    }

    /**
     * Default scale for base matrices. Subclasses can override it because the method is not final.
     */
    public float getBaseScale() {
        return 0.8F;
    }

    /**
     * Returns null if the clip is on no track. A freeze frame needs DEFAULT_DURATION after the
     * clip's out point. If the next clip starts before outPoint plus DEFAULT_DURATION, the clip is
     * taken off its track and re-added through addClipAwayFromMaster. A next clip starting exactly
     * at that sum does not trigger the move.
     */
    public FrameLock splitWithAttachItem(CLIP clip, String pathName, long inPoint, long time) throws TrackNumLimitException {
        TRACK clipTrack = getTrackOf(clip);
        if (null == clipTrack) {
            return null;
        }
        Track masterTrack = null;
        List<CLIP> clips = clipTrack.getClips();
        int index = clips.indexOf(clip);
        long duration = IAttachItem.DEFAULT_DURATION + clip.getOutPoint();
        // The last clip on a track has no follower, so it always stays on its track.
        if (index < clips.size() - 1) {
            if (clips.get(index + 1).getInPoint() < duration) {
                clips.remove(clip);
                masterTrack = addClipAwayFromMaster(clip, clipTrack);
            }
        }
        // The original track is passed as masterTrack and the destination as track. When the clip
        // is not moved, both are the same track.
        return splitFrameLock(clip, clipTrack, (TRACK) (masterTrack != null ? masterTrack : clipTrack), pathName, inPoint, time);
    }

    /**
     * Replaces clip on track with up to three clips: the part before start, a still-image freeze
     * frame built from pathName, and the part after it. Returns null if clip is not on track. The
     * returned FrameLock also carries the clip that followed the original, the master track and
     * the original clip.
     */
    public FrameLock splitFrameLock(CLIP clip, TRACK masterTrack, TRACK track, String pathName, long inPoint, long start) {
        // The freeze frame is a clone switched to an image item, played at speed 1 and set to its
        // default volume. Its out point is inPoint plus its play duration, measured after the
        // speed change. For example, inPoint 5000 and a play duration of 3000 give 8000, which
        // also becomes the next part's in point.
        CLIP frameLockClip = (CLIP) clip.clone(true);

        VideoAttachItem attachItem = IAttachItem.asImage()
                .asItem(pathName)
                .create();
        attachItem.setMaskMaterial(clip.getAttachItem().isMaskMaterial());
        frameLockClip.setAttachItem(attachItem);
        frameLockClip.setInPoint(inPoint);
        frameLockClip.setSpeed(1.0D);
        long duration = inPoint + frameLockClip.getPlayDuration();
        frameLockClip.setFixOutPoint(duration);
        frameLockClip.setIsFrameLock(true);
        frameLockClip.setVolume(frameLockClip.getDefaultVolume());
        // Masks, key frames and the transition are dropped. The only matrix left is the original's
        // matrix at time start, so the still keeps the framing the clip had there.
        frameLockClip.getMaskMaterials().clear();
        frameLockClip.clearKeyFrames();
        frameLockClip.setMatrix(clip.getMatrix(start));
        frameLockClip.getTransition().unAssign();
        // Recognition data is cleared on recognized clips. Mask master and mask picture-in-picture
        // clips are switched back to their plain forms, so frameLockClip may now refer to a
        // different object.
        if (frameLockClip instanceof RecognizeTrack) {
            RecognizeTrack recognizeTrack = (RecognizeTrack) frameLockClip;
            recognizeTrack.setRecognizedMap(null);
            recognizeTrack.getRecognizeCategoryRange(null).clear();
            if (frameLockClip instanceof MaskMaster) {
                frameLockClip = (CLIP) ((MaskMaster) frameLockClip).switchBackMaster();
            } else if (frameLockClip instanceof MaskPicInPic) {
                frameLockClip = (CLIP) ((MaskPicInPic) frameLockClip).switchBackPicInPic();
            }

            recognizeTrack.getRecognizeCategoryRange(FeatureEnum.BEAUTY).clear();
            frameLockClip.getBeauty().clearBeautyEffects();
        }
        // The part before the cut ends at start, with its out point fixed at inPoint. A key frame
        // is filled at its end so animation values hold up to the cut.
        CLIP preClip = (CLIP) clip.clone(true, true);
        preClip.setEnd(start);
        preClip.setFixOutPoint(inPoint);
        preClip.fillKeyFrameAtTimestamp(preClip.getEnd());
        preClip.getTransition().unAssign();
        // The part after the cut begins at start and is placed at duration, right after the freeze
        // frame. A key frame is filled at its new start.
        CLIP clipNext = (CLIP) clip.clone(true, true);
        clipNext.setStart(start);
        clipNext.setInPoint(duration);
        clipNext.fillKeyFrameAtTimestamp(clipNext.getStart());
        List<CLIP> clips = track.getClips();
        int indexOfClip = clips.indexOf(clip);
        if (indexOfClip < 0) {
            return null;
        }
        // The original follower is captured before any insertion shifts the indexes.
        Video nextClip = null;
        if (indexOfClip < clips.size() - 1) {
            nextClip = clips.get(indexOfClip + 1);
        }
        // All three pieces start with empty animations. ClipAnimAssigner then hands the original's
        // animations to the before and after parts only.
        setCombinAnim(preClip, null);
        setCombinAnim(frameLockClip, null);
        setCombinAnim(clipNext, null);
        clip.getCombinAnim().forEach(new ClipAnimAssigner(clipNext, preClip));
        // The insert order keeps positions right: preClip takes the original's index and pushes it
        // on, the freeze frame goes after preClip, the original is removed, and clipNext lands
        // right after the freeze frame. An invalid before or after part is skipped and is returned
        // as null.
        if (!preClip.invalid()) {
            track.addClip(indexOfClip, preClip, false);
            ++indexOfClip;
        }

        track.addClip(indexOfClip++, frameLockClip, false);
        track.removeClip(clip);
        if (!clipNext.invalid()) {
            track.addClip(indexOfClip, clipNext, false);
        }

        if (preClip.invalid()) {
            preClip = null;
        }
        if (clipNext.invalid()) {
            clipNext = null;
        }
        return new FrameLock((VideoTrack) track, getTracks().indexOf(track), preClip, frameLockClip, clipNext, nextClip, (VideoTrack) masterTrack, clip);
    }

    /**
     * Handles only recognized clips and returns null for others. Gives new ids to custom
     * categories and to categories whose name differs from their feature id. Then rewrites every
     * mask material with those ids and returns the map from old id to new id.
     */
    public final Map<String, String> remapRecognizeCategories(Video video) {
        if (video instanceof RecognizeTrack) {
            RecognizeTrack recognizeTrack = (RecognizeTrack) video;
            recognizeTrack.setRecognizedMap(null);
            HashMap<String, String> map = new HashMap<>();
            ICategoryRange effectCategory = recognizeTrack.getRecognizeCategoryRange(null);
            HashMap<FeatureEnum, MaskMaterial> changedMaterial = new HashMap<>();
            Map<FeatureEnum, MaskMaterial> maskMaterials = video.getMaskMaterials();

            // Give custom categories and renamed categories fresh ids
            for (MaskMaterial material : maskMaterials.values()) {
                for (Pair item : material.getRange().getAllCategories()) {
                    // A custom id that appears in several materials gets a new UUID each time, so
                    // the last one stays in the map.
                    if (item.first == FeatureEnum.CUSTOM) {
                        String uuid = UUID.randomUUID().toString();
                        map.put((String) item.second, uuid);
                    }
                }

                String category = material.getCategory();
                if (!category.equals(material.getFeatureId().name())) {
                    map.put(category, UUID.randomUUID().toString());
                }
            }

            // In this second pass, each range is remapped and then reversed over the attach item's
            // duration, with flags for the human and head features.
            for (Map.Entry<FeatureEnum, MaskMaterial> item : maskMaterials.entrySet()) {
                FeatureEnum key = item.getKey();
                MaskMaterial maskMaterial = item.getValue();
                boolean isHuman = key == FeatureEnum.HUMAN;
                boolean isHead = key == FeatureEnum.HEAD;
                String path = video.getAttachItem().getPath();
                // The comparison runs before mapCategories changes the range, so a range that
                // matched the effect range is still detected. The effect range is then reset to
                // the rebuilt range.
                boolean isEffectRange = effectCategory.equals(maskMaterial.getRange());
                FrameRecognizerCategoryRange range = maskMaterial.getRange();
                range.mapCategories(map);
                range.reverse(video.getAttachItem().getDuration(), isHuman, isHead);

                // Categories with no new id keep their old one.
                String category = map.get(maskMaterial.getCategory());
                if (category == null) {
                    category = maskMaterial.getCategory();
                }
                MaskMaterial changed = new MaskMaterial(path, maskMaterial.getFeatureId(), category, maskMaterial.isSelect(), range, maskMaterial.getCacheCategory(), maskMaterial.getCacheRange());
                changedMaterial.put(item.getKey(), changed);
                if (isEffectRange) {
                    effectCategory.reset(changed.getRange());
                }
            }

            // The rebuilt materials are collected separately and written back only after the loop,
            // because changing maskMaterials while iterating its entrySet would break the
            // iteration.
            maskMaterials.clear();
            maskMaterials.putAll(changedMaterial);
            return map;
        } else {
            return null;
        }
    }
}
