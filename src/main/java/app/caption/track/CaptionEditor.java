/*
 * Mirrors Caption model objects onto modular captions placed on paster video tracks of an
 * NvsTimeline, and keeps the two in step as the user edits text, style, timing, animation and
 * geometry. captionTracks maps each clip id to the video track and track caption created for it.
 * registerCaption fills that map and removeCaptionById empties it, and nearly every other method
 * looks the caption up by id and does nothing when it is missing or the clip is invisible.
 * Geometry comes from the model's ClipMatrix or keyframes. clearKeyFrames wipes the caption's
 * transform keyframes and replays them from the model, and most edits end by calling it or
 * VideoUtils.updateCaptionSize so the model's size matches the rendered bounds.
 */
package app.caption.track;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsCaption;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsFx;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTrackCaption;
import com.meicam.sdk.NvsVideoTrack;
import com.eltator.library.video.bean.CaptionAnim;
import com.eltator.library.video.bean.attachitem.CaptionAttachItem;
import com.eltator.library.video.bean.attachitem.PendingSize;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.library.video.bean.keyframe.KeyFrame;
import com.eltator.library.video.bean.keyframe.KeyFrames;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.core.R;

import app.video.util.VideoUtils;
import app.video.effect.model.ClipTrackHolder;
import app.video.effect.model.NvsTrackInfo;
import app.video.ops.VideoMetrics;
import paster.track.placement.PasterTrackPlacer;
import app.video.timeline.build.PointTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaptionEditor extends PasterTrackPlacer implements CaptionOperations {

    /**
     * Keyed by Caption id. Only visible clips are ever put here, and a second registration under
     * the same id replaces the earlier holder.
     */
    public Map<String, ClipTrackHolder<NvsTrackCaption, NvsVideoTrack>> captionTracks = new HashMap<>();
    public Context context;

    /**
     * Original opacities saved while captions are hidden by showOnlyMasterAndMaskPic. It is keyed
     * by the caption object, not by id.
     */
    public Map<NvsTrackCaption, Float> opacityBackup = new HashMap<>();

    /**
     * Returns null when the id has not been registered.
     */
    public NvsVideoTrack getVideoTrack(String clipId) {
        ClipTrackHolder<NvsTrackCaption, NvsVideoTrack> clipTrackHolder = captionTracks.get(clipId);
        return clipTrackHolder != null ? clipTrackHolder.track : null;
    }

    /**
     * Rebuilds the transform from scratch. Every transform keyframe on the SDK caption is dropped,
     * then applyKeyFrames replays the model, so the Caption model is the source of truth.
     * Keyframes that the model no longer holds disappear.
     */
    public final void clearKeyFrames(Caption clip, NvsTrackCaption caption) {
        caption.removeAllKeyframe("Caption TransX");
        caption.removeAllKeyframe("Caption TransY");
        caption.removeAllKeyframe("Caption ScaleX");
        caption.removeAllKeyframe("Caption SacleX");
        caption.removeAllKeyframe("Caption ScaleY");
        caption.removeAllKeyframe("Caption RotZ");

        applyKeyFrames(clip, caption);
    }

    /**
     * A caption without keyframes gets its single static matrix, passed with time -1 so no
     * keyframe time is set. Otherwise each unmodified frame whose matrix is non-null is applied at
     * its own timestamp, and frames with a null matrix are skipped.
     */
    public final void applyKeyFrames(Caption clip, NvsTrackCaption caption) {
        if (!clip.isKeyFramesAvailable()) {
            applyMatrixAtTime(clip, -1L, clip.getMatrix(), caption);
        } else {
            Map<Long, KeyFrame> keyFrameMap = clip.getKeyFrames().getUnModifierFrames();
            for (Map.Entry<Long, KeyFrame> longKeyFrameEntry : keyFrameMap.entrySet()) {
                ClipMatrix matrix = longKeyFrameEntry.getValue().getMatrix();
                if (matrix == null) {
                    continue;
                }
                applyMatrixAtTime(clip, longKeyFrameEntry.getKey(), matrix, caption);
            }
        }
    }

    /**
     * The time is taken as a timeline timestamp and made relative to the clip start. For example,
     * with a keyframe at 5,000,000 and a clip start of 2,000,000, the offset is 3,000,000.
     * Negative times leave the current keyframe time untouched.
     */
    public final void applyMatrixAtTime(Caption clip, long time, ClipMatrix matrix, NvsTrackCaption caption) {
        if (time >= 0) {
            caption.setCurrentKeyFrameTime(time - clip.getStart());
        }
        // computeTransform turns the model matrix into one uniform scale, a target anchor point
        // and a rotation, all measured against the video size. Both axes therefore receive the
        // same scale.
        PointTransform transform = VideoUtils.computeTransform(videoInfo.getVideoWidth(), videoInfo.getVideoHeight(),
                clip.getWidth(), clip.getHeight(), matrix);

        caption.setScaleX(transform.scale);
        caption.setScaleY(transform.scale);
        // Vertices 0 and 2 are used as opposite corners. If fewer than four are returned, the
        // method stops before translation, rotation, the size update and the shadow refresh.
        List<PointF> boundingRectangleVertices = caption.getBoundingRectangleVertices();
        if (boundingRectangleVertices == null || boundingRectangleVertices.size() < 4) {
            return;
        }
        // shift the caption so that the center of its bounding box lands on the target anchor
        PointF captionTranslation = caption.getCaptionTranslation();
        // Example: translation (10,0), anchor (300,200), corners (100,50) and (200,150) give a
        // centre of (150,100), so the new translation is (160,100).
        PointF t1 = new PointF(captionTranslation.x + transform.anchor.x - (boundingRectangleVertices.get(0).x + boundingRectangleVertices.get(2).x) / 2,
                captionTranslation.y + transform.anchor.y - (boundingRectangleVertices.get(0).y + boundingRectangleVertices.get(2).y) / 2);
        caption.setCaptionTranslation(t1);
        caption.setRotationZ(transform.rotation);
        VideoUtils.updateCaptionSize(clip, caption, videoInfo.getVideoWidth(), videoInfo.getVideoHeight());
        // Runs after the scale is set, because shadow offsets are derived from the caption's
        // current scaleY.
        changeCaptionShadowType(clip);
    }

    @Override
    public void addCaption(List<? extends Track> clips, PasterTrack track, Caption clip, String text, String ttf, Caption attachItemCaption) {
        // The text and ttf arguments are not used; the caption is created from the model's in and
        // out points. For example, in 2,000,000 and out 5,000,000 give a duration of 3,000,000.
        if (!clip.isVisible()) return;
        long startTime = clip.getInPoint();
        long endTime = clip.getOutPoint();

        // insertPasterTrack receives the end time and returns both the SDK track and the z value
        // that the new caption must carry.
        NvsTrackInfo<NvsVideoTrack> trackInfo = insertPasterTrack(clips, track, endTime);
        NvsVideoTrack nvsVideoTrack = trackInfo.nvsTrack;
        float zIndex = trackInfo.zIndex;
        long duration = endTime - startTime;
        NvsTrackCaption nvsTrackCaption = nvsVideoTrack.addModularCaption(text, startTime, duration);
        nvsTrackCaption.setZValue(zIndex);

        VideoUtils.applyCaptionTransform(clip, videoInfo, nvsTrackCaption, null,
                videoInfo.getVideoWidth(), videoInfo.getVideoHeight(), duration);

        nvsTrackCaption.setTextAlignment(clip.getAlignType());
        // Registration has to happen before updateCaptionTextAndStyleAndMatrix below, since that
        // method finds the caption by id.
        registerCaption(clip, nvsTrackCaption, nvsVideoTrack);

        // When a style source is given, its style is copied into the model and the whole caption
        // is restyled and repositioned from it.
        if (attachItemCaption != null) {
            clip.copyStyle(attachItemCaption);
            updateCaptionTextAndStyleAndMatrix(clip, true);
            VideoUtils.updateCaptionSize(clip, nvsTrackCaption, videoInfo.getVideoWidth(), videoInfo.getVideoHeight());
        }
    }

    @Override
    public void addCaption(List<? extends Track> clips, PasterTrack track, Caption clip) {
        if (clip.isVisible()) {
            insertCaption(clips, track, clip);
        }
    }

    @Override
    public void addCaption(List<? extends Track> clips, PasterTrack track, List<RecognizeCaption> clipList, RecognizeCaption clip, @RecognizeCaption.Type int captionType) {
        // All recognized captions share one track, sized to the latest out point in the batch; an
        // empty list yields 0.
        long timelineOutPoint = 0;
        for (RecognizeCaption captionClip : clipList) {
            timelineOutPoint = Math.max(timelineOutPoint, captionClip.getOutPoint());
        }
        NvsTrackInfo<NvsVideoTrack> trackInfo = insertPasterTrack(clips, track, timelineOutPoint);
        NvsVideoTrack nvsVideoTrack = trackInfo.nvsTrack;
        float zIndex = trackInfo.zIndex;
        for (RecognizeCaption captionClip : clipList) {
            // Invisible entries are skipped entirely, so they are never registered.
            if (!captionClip.isVisible()) continue;
            NvsTrackCaption nvsTrackCaption = nvsVideoTrack.addModularCaption(captionClip.getText(), captionClip.getInPoint(), captionClip.getPlayDuration());
            nvsTrackCaption.setZValue(zIndex);

            // Scales the caption so its rendered font matches RecognizeCaption.defaultFontSize.
            // For instance, a ratio of 48 over a caption font size of 96 gives 0.5 on both axes.
            float scale = RecognizeCaption.defaultFontSize / nvsTrackCaption.getFontSize();
            nvsTrackCaption.setScaleY(scale);
            nvsTrackCaption.setScaleX(scale);

            VideoUtils.applyCaptionTransform(captionClip, videoInfo, nvsTrackCaption, null, videoInfo.getVideoWidth(), videoInfo.getVideoHeight(), captionClip.getPlayDuration());
            nvsTrackCaption.setTextAlignment(captionClip.getAlignType());
            registerCaption(captionClip, nvsTrackCaption, nvsVideoTrack);

            // With a template clip, its matrix is copied and the caption is placed relative to the
            // video. The scaled width is centred horizontally, and the top edge goes at 90% of the
            // remaining vertical room, added to any translation already in the template. Example:
            // video 1080x1920, caption 400x100, template scale 1 gives a shift of (340, 1638).
            if (clip != null) {
                float[] values = new float[9];
                ClipMatrix matrix = new ClipMatrix(clip.getMatrix());
                matrix.getValues(values);
                float scaleX = values[Matrix.MSCALE_X];
                float scaleY = values[Matrix.MSCALE_Y];
                matrix.postTranslate((videoInfo.getVideoWidth() - captionClip.getWidth() * scaleX) / 2, (videoInfo.getVideoHeight() - captionClip.getHeight() * scaleY) * 0.9f);
                // The caption's centre is mapped through the matrix so the font-ratio scale is
                // applied about that point, resizing the caption in place rather than toward the
                // origin.
                float[] f = {captionClip.getWidth() / 2.f, captionClip.getHeight() / 2.f};
                matrix.mapPoints(f);
                matrix.postScale(scale, scale, f[0], f[1]);
                captionClip.setMatrix(matrix);
                // The style is copied after the matrix is set, and then the caption is rebuilt
                // from both.
                captionClip.copyStyle(clip);
                updateCaptionTextAndStyleAndMatrix(captionClip, false);
                VideoUtils.updateCaptionSize(captionClip, nvsTrackCaption, videoInfo.getVideoWidth(), videoInfo.getVideoHeight());
            }
        }

    }

    @Override
    public void addKeyFrame(Object object, long timestamps, KeyFrame keyFrame) {
        Caption clip = (Caption) object;
        NvsTrackCaption caption = getCaptionById(clip.getId());
        if (caption != null) {
            applyMatrixAtTime(clip, timestamps, keyFrame.getMatrix(), caption);
        }
    }

    @Override
    public void changeClipMatrix(Object clip) {
        Caption clipViewData = (Caption) clip;
        NvsTrackCaption caption = getCaptionById(clipViewData.getId());
        if (caption != null) {
            clearKeyFrames(clipViewData, caption);
        }
    }

    @Override
    public void changeClipMatrixContinuously(Object clip) {
        Caption clipViewData = (Caption) clip;
        NvsTrackCaption caption = getCaptionById(clipViewData.getId());
        if (caption != null) {
            applyKeyFrames(clipViewData, caption);
        }
    }

    @Override
    public void changeFont(@NonNull Caption clip, String ttfFilePath) {
        if (!clip.isVisible()) return;
        NvsTrackCaption caption = getCaptionById(clip.getId());
        if (caption != null) {
            caption.setFontByFilePath(ttfFilePath);
            VideoUtils.updateCaptionSize(clip, caption, videoInfo.getVideoWidth(), videoInfo.getVideoHeight());
        }
    }

    @Override
    public void changeTrimInPoint(Object object, long inPoint) {
        Caption clip = (Caption) object;
        changeInPoint(clip, clip.getInPoint());
    }

    @Override
    public void changeTrimOutPoint(Object object, long outPoint) {
        // The new end is derived from the model as in point plus play duration, and the outPoint
        // argument is not used.
        Caption clip = (Caption) object;
        changeOutPoint(clip, clip.getInPoint() + clip.getPlayDuration());
    }

    @Override
    public void copy(List clips, Object track, @NonNull Object clip) {
        PasterTrack captionTrack = (PasterTrack) track;

        Caption captionClipView = (Caption) clip;
        if (captionClipView.isVisible()) {
            insertCaption(clips, captionTrack, captionClipView);
        }
    }

    @Override
    public void delKeyFrame(Object object, long timestamps, KeyFrame keyFrame) {
        Caption clip = (Caption) object;
        NvsTrackCaption caption = getCaptionById(clip.getId());
        if (caption != null) {
            // Keyframe timestamps are made relative to the clip start, matching applyMatrixAtTime.
            long time = timestamps - clip.getStart();
            caption.removeKeyframeAtTime("Caption TransX", time);
            caption.removeKeyframeAtTime("Caption TransY", time);
            caption.removeKeyframeAtTime("Caption ScaleX", time);
            caption.removeKeyframeAtTime("Caption SacleX", time);
            caption.removeKeyframeAtTime("Caption ScaleY", time);
            caption.removeKeyframeAtTime("Caption RotZ", time);

            // The TransX list is the only one tested. Once it is empty, the caption falls back to
            // the model's static matrix.
            if (!caption.hasKeyframeList("Caption TransX")) {
                applyMatrixAtTime(clip, -1L, clip.getMatrix(), caption);
            }
        }
    }

    @Override
    public void delete(Object object) {
        delete((Caption) object);
    }

    @Override
    public void flip(Object clip) {
        Caption caption = (Caption) clip;
    }

    @Override
    public float[] getCaptionSize(Caption captionViewData) {
        NvsTrackCaption caption = getCaptionById(captionViewData.getId());
        return VideoUtils.getCaptionSize(caption);
    }

    @Override
    public long getMaxDuration() {
        // Returns 0 when no caption is registered.
        long duration = 0;
        for (ClipTrackHolder<NvsTrackCaption, NvsVideoTrack> holder : captionTracks.values()) {
            duration = Math.max(holder.clip.getOutPoint(), duration);
        }
        return duration;
    }

    @Override
    public boolean hasClip(@NonNull Object clipViewData) {
        // Throws ClassCastException for anything that is not a Caption.
        Clip clip = (Caption) clipViewData;
        return captionTracks.get(clip.getId()) != null;
    }

    @Override
    public void moveClip(List videoTracks, Object clip, Object otherTrack, long outPoint, boolean clearKeyframe) {
        moveClip(videoTracks, (Caption) clip, (PasterTrack) otherTrack, outPoint, clearKeyframe);
    }

    /**
     * The outPoint parameter is used as the new start time of the caption. The clip must already
     * be registered, because the holder is read without a null check.
     */
    public void moveClip(List<? extends Track<?>> videoTracks, Caption clip, PasterTrack otherTrack, long outPoint, boolean clearKeyframe) {
        if (!clip.isVisible()) return;
        ClipTrackHolder<NvsTrackCaption, NvsVideoTrack> captionClipTrackHolder = captionTracks.get(clip.getId());
        NvsTrackCaption nvsTrackCaption = captionClipTrackHolder.clip;

        // With no track list, the move only shifts the caption in time on its own track. For
        // example, a caption at 1,000,000 moved to 3,000,000 shifts by 2,000,000, and the track is
        // then fitted to the new end.
        if (videoTracks == null) {
            if (outPoint != nvsTrackCaption.getInPoint()) {
                nvsTrackCaption.movePosition(outPoint - nvsTrackCaption.getInPoint());
            }

            NvsVideoTrack nvsVideoTrack = captionClipTrackHolder.track;
            fitTrackDuration(nvsVideoTrack, clip.getPlayDuration() + outPoint);

            return;
        }
        NvsVideoTrack videoTrack = captionTracks.get(clip.getId()).track;
        NvsCaption trackCaption = nvsTrackCaption;
        if (trackCaption != null) {
            // Resolves the destination track for the model's out point along with the z value it
            // would carry.
            NvsTrackInfo<NvsVideoTrack> trackInfo = insertPasterTrack(videoTracks, otherTrack, clip.getOutPoint());
            NvsVideoTrack nvsVideoTrack = trackInfo.nvsTrack;
            float zIndex = trackInfo.zIndex;

            if (outPoint != nvsTrackCaption.getInPoint()) {
                nvsTrackCaption.movePosition(outPoint - nvsTrackCaption.getInPoint());

                NvsVideoTrack nvsVideoTrack1 = captionClipTrackHolder.track;
                fitTrackDuration(nvsVideoTrack1, clip.getPlayDuration() + outPoint);
            }

            // Staying on the same track only needs the new z value. A different track means
            // deleting the caption and rebuilding it there from the model, which also re-registers
            // it under the new track.
            if (videoTrack == nvsVideoTrack) {
                trackCaption.setZValue(zIndex);
                return;
            }


            delete(clip);
            insertCaption(videoTracks, otherTrack, clip);
        }

    }

    @Override
    public void refreshKeyFrame(Object object) {
        Caption clip = (Caption) object;
        NvsTrackCaption caption = getCaptionById(clip.getId());
        if (caption != null) {
            clearKeyFrames(clip, caption);
        }
    }

    /**
     * The paster and track info maps are handed to the superclass, which does the track placement.
     * The context is kept for the placeholder string.
     */
    public CaptionEditor(Context context, Map<String, ClipTrackHolder<NvsFx, NvsVideoTrack>> pasterTracks,
                         Map<String, NvsTrackInfo<NvsVideoTrack>> nvsTrackInfos,
                         VideoMetrics videoMetrics, NvsTimeline nvsTimeline, NvsAssetPackageManager packageManager) {
        super(videoMetrics, nvsTimeline, pasterTracks, nvsTrackInfos);
        this.context = context;
    }

    public NvsTrackCaption getCaptionById(String id) {
        ClipTrackHolder<NvsTrackCaption, NvsVideoTrack> clipTrackHolder = captionTracks.get(id);
        return clipTrackHolder != null ? clipTrackHolder.clip : null;
    }

    /**
     * Reconciles the registry with the model list. Ids still present get their in and out points
     * reapplied, and ids that are gone are removed. Captions in the list that were never
     * registered are not added.
     */
    public void syncCaptions(List<Caption> captions) {
        ArrayList<String> deletedCaptions = new ArrayList<>();
        for (Map.Entry<String, ClipTrackHolder<NvsTrackCaption, NvsVideoTrack>> entry : captionTracks.entrySet()) {
            Caption clip = null;
            // Linear search, so the pass costs registered count times list size.
            for (Caption caption : captions) {
                if (entry.getKey().equals(caption.getId())) {
                    clip = caption;
                    break;
                }
            }
            if (clip != null) {
                changeInPoint(clip, clip.getInPoint());
                changeOutPoint(clip, clip.getOutPoint());
            } else {
                deletedCaptions.add(entry.getKey());
            }
        }
        // Removal runs after the loop, because removing from captionTracks while iterating its
        // entry set would throw ConcurrentModificationException.
        for (String deletedCaption : deletedCaptions) {
            removeCaptionById(deletedCaption);
        }
    }

    // rescales the caption to a size that was requested before it was rendered
    public void applyPendingSize(Caption clip, NvsTrackCaption caption) {
        final VideoMetrics editorMetrics = videoInfo;
        // Assumes the clip has an attach item. The pending size applies only when one is set and
        // the model has a matrix at the playhead.
        CaptionAttachItem attachItem = clip.getAttachItem();
        PendingSize pendingSize = attachItem.getPendingSize();
        boolean needUpdate = false;
        if (pendingSize != null && clip.getMatrix(editorMetrics.getCurrentPosition()) != null) {
            KeyFrames keyFrames = clip.getKeyFrames();
            if (keyFrames != null) {
                // Keyframed captions are measured at the playhead, relative to the caption's in
                // point and clamped at 0, then reset to time -1 once the bounds are read.
                long time = Math.max(0, editorMetrics.getCurrentPosition() - caption.getInPoint());
                caption.setCurrentKeyFrameTime(time);
            }
            float[] size = VideoUtils.getCaptionBoundSize(caption);
            if (keyFrames != null) {
                caption.setCurrentKeyFrameTime(-1L);
            }
            float oldSize = size[0];
            float newSize = Math.abs(pendingSize.getWidth());
            // Example: a bound width of 200 and a pending width of -300 give a scale of 1.5; the
            // sign of the pending width is dropped.
            float scale = newSize / oldSize;
            caption.setScaleX(caption.getScaleX() * scale);
            caption.setScaleY(caption.getScaleY() * scale);
            VideoUtils.updateCaptionSize(clip, caption, editorMetrics.getVideoWidth(), editorMetrics.getVideoHeight());
            if (keyFrames != null) {
                // Keyframe matrices are scaled by the same factor so later keyframe rebuilds keep
                // the new size.
                keyFrames.changeMatrixes(new MatrixScaleAction(scale, attachItem));
            }
            // The pending size is cleared so it is applied only once per request.
            attachItem.setPendingSize(null);
            needUpdate = true;
        }

        if (needUpdate) {
            clearKeyFrames(clip, caption);
        }
    }

    /**
     * Invisible clips are never registered, so every by-id lookup for them returns null.
     * attachPaster also records the caption in the superclass's attachedPasters map.
     */
    public void registerCaption(Caption clip, NvsTrackCaption nvsTrackCaption, NvsVideoTrack nvsVideoTrack) {
        if (!clip.isVisible()) return;
        captionTracks.put(clip.getId(), new ClipTrackHolder<>(nvsVideoTrack, nvsTrackCaption));
        attachPaster(clip.getId(), nvsTrackCaption, nvsVideoTrack);
    }

    @Override
    public void changeInPoint(Object clip, long inPoint) {
        changeInPoint((Caption) clip, inPoint);
    }

    @Override
    public void changeOutPoint(Object clip, long outPoint) {
        changeOutPoint((Caption) clip, outPoint);
    }

    public void changeInPoint(Caption clip, long inPoint) {
        NvsTrackCaption caption = getCaptionById(clip.getId());
        if (caption != null) {
            // Moves by the difference from the current in point. For example, a caption at 1s sent
            // to 4s shifts by 3s; the out point is then set from the model so the duration matches
            // it.
            caption.movePosition(inPoint - caption.getInPoint());
            changeOutPoint(clip, clip.getOutPoint());
            // Keyframes are stored relative to the clip start, so they are rebuilt after a move.
            if (clip.isKeyFramesAvailable()) {
                clearKeyFrames(clip, caption);
            }
        }
    }

    public void changeOutPoint(Caption clip, long outPoint) {
        NvsTrackCaption caption = getCaptionById(clip.getId());
        NvsVideoTrack nvsVideoTrack = getVideoTrack(clip.getId());
        // Requires both the caption and its track; the track is then fitted to the new out point.
        if (caption != null && nvsVideoTrack != null) {
            caption.changeOutPoint(outPoint);
            fitTrackDuration(nvsVideoTrack, outPoint);
        }
    }

    @Override
    public void changeSpeed(Object captionTrackObj, Object track, Object clip, double speed) {
        PasterTrack captionTrack = (PasterTrack) captionTrackObj;

        PasterTrack compoundCaptionTrack = (PasterTrack) track;

        Caption captionClipView = (Caption) clip;
    }

    @Override
    public void unChangeSpeed(Object captionTrackObj, Object track, Object clip) {
        PasterTrack captionTrack = (PasterTrack) captionTrackObj;

        PasterTrack compoundCaptionTrack = (PasterTrack) track;

        Caption captionClipView = (Caption) clip;
    }

    @Override
    public void rotate(Object clip) {
        Caption caption = (Caption) clip;
    }

    @Override
    public void splitClip(List videoTracks, Object track, Object compoundCaptionClip, Object newClip, long splitPointUs) {
        PasterTrack captionTrack = (PasterTrack) track;

        Caption captionClipView = (Caption) compoundCaptionClip;
        Caption newCaptionClip = (Caption) newClip;
        if (captionClipView.isVisible()) {
            // The model is expected to hold the already-shortened original. Its SDK caption is cut
            // to match and its animations are reapplied before the second half is inserted as a
            // new caption.
            changeOutPoint(captionClipView, captionClipView.getOutPoint());

            NvsTrackCaption nvsTrackCaption = getCaptionById(captionClipView.getId());
            if (nvsTrackCaption != null) {
                applyCaptionAnimation(captionClipView, nvsTrackCaption);
                if (newCaptionClip.isVisible()) {
                    insertCaption(videoTracks, captionTrack, newCaptionClip);
                }
            }
        }
    }

    @Override
    public void unDelete(List videoTracks, Object track, Object compoundCaptionClip, Object newClip) {
        PasterTrack captionTrack = (PasterTrack) track;

        Caption captionClipView = (Caption) compoundCaptionClip;
        Caption newCaptionClip = (Caption) newClip;
        if (captionClipView.isVisible()) {
            insertCaption(videoTracks, captionTrack, captionClipView);
        }
    }

    @Override
    public void unSplitClip(Object compoundCaptionClip, Object newClip) {

        Caption captionClipView = (Caption) compoundCaptionClip;
        Caption newCaptionClip = (Caption) newClip;
        if (captionClipView.isVisible()) {
            // The original takes back the second half's end, the second half's caption is deleted,
            // and the animations are reapplied. A null caption here is looked up again inside
            // applyCaptionAnimation.
            changeOutPoint(captionClipView, newCaptionClip.getOutPoint());
            delete(newCaptionClip);

            applyCaptionAnimation(captionClipView, getCaptionById(captionClipView.getId()));
        }
    }

    @Override
    public void updateCaptionTextAndStyleAndMatrix(Caption clip, boolean filterChange) {
        NvsTrackCaption caption = getCaptionById(clip.getId());
        if (caption != null) {
            applyStyle(clip, caption);
        }

        caption = getCaptionById(clip.getId());
        if (caption != null) {
            clearKeyFrames(clip, caption);
        }
    }

    @Override
    public void align(@NonNull Caption captionClipView, @Caption.AlignType int alignType) {
        if (!captionClipView.isVisible()) return;
        NvsTrackCaption caption = getCaptionById(captionClipView.getId());
        if (caption != null) {
            caption.setTextAlignment(alignType);
            VideoUtils.updateCaptionSize(captionClipView, caption, videoInfo.getVideoWidth(), videoInfo.getVideoHeight());
        }
    }

    @Override
    public void bold(@NonNull Caption clip, boolean bold) {
        if (!clip.isVisible()) return;
        NvsTrackCaption caption = getCaptionById(clip.getId());
        if (caption != null) {
            caption.setBold(bold);
            VideoUtils.updateCaptionSize(clip, caption, videoInfo.getVideoWidth(), videoInfo.getVideoHeight());
        }
    }

    @Override
    public void captionAnimDuration(Caption clip, long inAnimDuration, long outAnimDuration, int flag) {
        if (!clip.isVisible()) return;
        // Microseconds are converted to the milliseconds the SDK takes; for example, 500,000
        // becomes 500.
        int inAnimDurationMs = (int) (inAnimDuration / 1000);
        int outAnimDurationMs = (int) (outAnimDuration / 1000);
        NvsTrackCaption caption = getCaptionById(clip.getId());
        if (caption != null) {
            // Bit 1 of flag covers the in animation and bit 2 the out animation; each is changed
            // only when a package is applied and the value differs. Bit 4 sets the loop period,
            // also from inAnimDuration, so a flag of 5 updates both the in duration and the loop
            // period.
            if ((flag & 1) == 1
                    && !TextUtils.isEmpty(caption.getModularCaptionInAnimationPackageId())
                    && caption.getModularCaptionInAnimationDuration() != inAnimDurationMs) {
                caption.setModularCaptionInAnimationDuration(inAnimDurationMs);
            }

            if ((flag & 2) == 2 && !TextUtils.isEmpty(caption.getModularCaptionOutAnimationPackageId())
                    && caption.getModularCaptionOutAnimationDuration() != outAnimDurationMs) {
                caption.setModularCaptionOutAnimationDuration(outAnimDurationMs);
            }

            if ((flag & 4) == 4 && caption.getModularCaptionAnimationPeroid() != inAnimDurationMs) {
                caption.setModularCaptionAnimationPeroid(inAnimDurationMs);
            }
            clearKeyFrames(clip, caption);
        }
    }

    @Override
    public boolean captionAnimSelect(Caption clip, CaptionAnim.CaptionAnimChild captionAnim, int id) {
        if (!clip.isVisible()) return false;
        // The package is installed before it is applied. A failed install shows a toast and
        // returns false with the caption untouched. A null or empty uuid skips installation and
        // ends up clearing the chosen slot.
        if (captionAnim != null && !TextUtils.isEmpty(captionAnim.getUuid())) {
            // 9: loop animation, 7: in animation, 8: out animation
            int tag = 0;
            if (id == 9) {
                tag = 10;
            } else if (id == 7) {
                tag = 11;
            } else if (id == 8) {
                tag = 12;
            }
            boolean isSuccess = VideoUtils.installOrUpgradeAssetPackage(captionAnim.getUuid(), captionAnim.getResPath(), captionAnim.getLicPath(), true, tag, null);
            if (!isSuccess) {
                VideoUtils.showToast(VideoUtils.appContext, VideoUtils.appContext.getString(R.string.animation_file_application_failed));
                return isSuccess;
            }
        }
        String uuid = captionAnim != null ? captionAnim.getUuid() : "";
        boolean isSuccess = false;
        NvsTrackCaption nvsTrackCaption = getCaptionById(clip.getId());
        if (nvsTrackCaption != null) {
            // In and out animations exclude the loop animation: choosing one clears any loop
            // package and resets its period to 500 ms before the 500 ms default is applied.
            // Picking the package already in place returns true at once, without rebuilding
            // keyframes.
            if (id == 7) {
                if (TextUtils.equals(nvsTrackCaption.getModularCaptionInAnimationPackageId(), uuid)) {
                    return true;
                }
                if (!TextUtils.isEmpty(nvsTrackCaption.getModularCaptionAnimationPackageId())) {
                    nvsTrackCaption.applyModularCaptionAnimation("");
                    nvsTrackCaption.setModularCaptionAnimationPeroid(500);
                }
                nvsTrackCaption.setModularCaptionInAnimationDuration(500);
                isSuccess = nvsTrackCaption.applyModularCaptionInAnimation(uuid);
            } else if (id == 8) {
                if (TextUtils.equals(nvsTrackCaption.getModularCaptionOutAnimationPackageId(), uuid)) {
                    return true;
                }
                if (!TextUtils.isEmpty(nvsTrackCaption.getModularCaptionAnimationPackageId())) {
                    nvsTrackCaption.applyModularCaptionAnimation("");
                    nvsTrackCaption.setModularCaptionAnimationPeroid(500);
                }
                nvsTrackCaption.setModularCaptionOutAnimationDuration(500);
                isSuccess = nvsTrackCaption.applyModularCaptionOutAnimation(uuid);
            } else if (id == 9) {
                if (TextUtils.equals(nvsTrackCaption.getModularCaptionAnimationPackageId(), uuid)) {
                    return true;
                }
                if (!TextUtils.isEmpty(nvsTrackCaption.getModularCaptionOutAnimationPackageId())) {
                    nvsTrackCaption.applyModularCaptionOutAnimation("");
                    nvsTrackCaption.setModularCaptionOutAnimationDuration(500);
                }
                if (!TextUtils.isEmpty(nvsTrackCaption.getModularCaptionInAnimationPackageId())) {
                    nvsTrackCaption.applyModularCaptionInAnimation("");
                    nvsTrackCaption.setModularCaptionInAnimationDuration(500);
                }
                nvsTrackCaption.setModularCaptionAnimationPeroid(500);
                isSuccess = nvsTrackCaption.applyModularCaptionAnimation(uuid);
            }
            clearKeyFrames(clip, nvsTrackCaption);
            VideoUtils.updateCaptionSize(clip, nvsTrackCaption, videoInfo.getVideoWidth(), videoInfo.getVideoHeight());
        }
        // An unknown id, or a caption that is not registered, leaves isSuccess false and shows the
        // failure toast.
        if (!isSuccess) {
            VideoUtils.showToast(VideoUtils.appContext, VideoUtils.appContext.getString(R.string.animation_file_application_failed));
        }
        return isSuccess;
    }

    @Override
    public void captionBackgroundColor(Caption clip, int color) {
        if (!clip.isVisible()) return;
        NvsCaption caption = getCaptionById(clip.getId());
        if (caption != null) {
            // The ARGB int is split into channels scaled to 0..1. For example, 0x80FF0000 becomes
            // (1, 0, 0, about 0.502).
            caption.setBackgroundColor(new NvsColor(Color.red(color) / 255f, Color.green(color) / 255f,
                    Color.blue(color) / 255f, Color.alpha(color) / 255f));
        }
    }

    @Override
    public void captionBubble(Caption clip) {
        // A null caption makes applyBubble look it up by id.
        applyBubble(clip, null);
    }

    @Override
    public void captionDisableBackground(Caption clip) {
        if (!clip.isVisible()) return;
        NvsCaption caption = getCaptionById(clip.getId());
        if (caption != null) {
            // All-zero channels give a fully transparent background.
            caption.setBackgroundColor(new NvsColor(0, 0, 0, 0));
        }
    }

    @Override
    public void captionVerticalLayout(Caption clip, boolean verticalLayout) {
        if (!clip.isVisible()) return;
        NvsTrackCaption caption = getCaptionById(clip.getId());
        if (caption != null) {
            caption.setVerticalLayout(verticalLayout);
            VideoUtils.updateCaptionSize(clip, caption, videoInfo.getVideoWidth(), videoInfo.getVideoHeight());
        }
    }

    @Override
    public void changeCaptionShadowType(Caption clip) {
        NvsTrackCaption caption = getCaptionById(clip.getId());
        if (caption != null && clip.isShadow()) {
            PointF offset = new PointF();
            if (clip.getShadowType() == 2) {
                float scale = caption.getScaleY();
                // Example: scaleY 0.5 and font size 80 give a rendered size of 40, so the ratio
                // passed on is 40 over defaultFontSize.
                float realFontSize = scale * caption.getFontSize();
                offset = clip.getBottomScaleShadowOffset(realFontSize / RecognizeCaption.defaultFontSize);
            } else if (clip.getShadowType() == 3 || clip.getShadowType() == 0
                    && clip.isShadow()) {
                applyShadowOffset(clip, caption);
                return;
            }
            caption.setShadowOffset(offset);
        }
    }

    @Override
    public void changeCaptionText(Caption clip, String text) {
        NvsTrackCaption caption = getCaptionById(clip.getId());
        if (caption != null) {
            // An empty or null text shows the placeholder hint on screen; the model's text is not
            // changed.
            caption.setText(TextUtils.isEmpty(text) ? context.getString(R.string.enter_word_hint) : text);
            VideoUtils.updateCaptionSize(clip, caption, videoInfo.getVideoWidth(), videoInfo.getVideoHeight());
        }
    }

    @Override
    public void italic(@NonNull Caption clip, boolean italic) {
        if (!clip.isVisible()) return;
        NvsTrackCaption caption = getCaptionById(clip.getId());
        if (caption != null) {
            caption.setItalic(italic);
            VideoUtils.updateCaptionSize(clip, caption, videoInfo.getVideoWidth(), videoInfo.getVideoHeight());
        }
    }

    @Override
    public void letterSpacing(@NonNull Caption clip, float spacing) {
        if (!clip.isVisible()) return;
        NvsTrackCaption caption = getCaptionById(clip.getId());
        if (caption != null) {
            caption.setLetterSpacing(spacing);
            VideoUtils.updateCaptionSize(clip, caption, videoInfo.getVideoWidth(), videoInfo.getVideoHeight());
        }
    }

    @Override
    public void lineSpacing(@NonNull Caption clip, float spacing) {
        if (!clip.isVisible()) return;
        NvsTrackCaption caption = getCaptionById(clip.getId());
        if (caption != null) {
            caption.setLineSpacing(spacing);
            VideoUtils.updateCaptionSize(clip, caption, videoInfo.getVideoWidth(), videoInfo.getVideoHeight());
        }
    }

    @Override
    public void shadow(@NonNull Caption clip, boolean shadow) {
        if (!clip.isVisible()) return;
        NvsTrackCaption caption = getCaptionById(clip.getId());
        if (caption != null) {
            // changeCaptionShadowType reads isShadow from the model, so the model must already
            // hold the new value.
            caption.setDrawShadow(shadow);
            changeCaptionShadowType(clip);
            VideoUtils.updateCaptionSize(clip, caption, videoInfo.getVideoWidth(), videoInfo.getVideoHeight());
        }
    }

    @Override
    public void shadowColor(Caption clip, int shadowColor) {
        if (!clip.isVisible()) return;
        NvsCaption caption = getCaptionById(clip.getId());
        if (caption != null) {
            caption.setShadowColor(new NvsColor(Color.red(shadowColor) / 255f, Color.green(shadowColor) / 255f,
                    Color.blue(shadowColor) / 255f, Color.alpha(shadowColor) / 255f));
        }
    }

    @Override
    public void shadowFeather(Caption clip, boolean shadowFeather) {
        // Unlike the other setters, this one has no visibility check. True maps to 2 and false to
        // 0.
        NvsTrackCaption caption = getCaptionById(clip.getId());
        if (caption != null) {
            caption.setShadowFeather(shadowFeather ? 2 : 0);
            VideoUtils.updateCaptionSize(clip, caption, videoInfo.getVideoWidth(), videoInfo.getVideoHeight());
        }
    }

    @Override
    public void strokeColor(Caption clip, int color) {
        if (!clip.isVisible()) return;
        NvsCaption caption = getCaptionById(clip.getId());
        if (caption != null) {
            caption.setOutlineColor(new NvsColor(Color.red(color) / 255f, Color.green(color) / 255f,
                    Color.blue(color) / 255f, Color.alpha(color) / 255f));
        }
    }

    @Override
    public void strokeEnable(Caption clip, boolean strokeEnable) {
        if (!clip.isVisible()) return;
        NvsTrackCaption caption = getCaptionById(clip.getId());
        if (caption != null) {
            caption.setDrawOutline(strokeEnable);
            VideoUtils.updateCaptionSize(clip, caption, videoInfo.getVideoWidth(), videoInfo.getVideoHeight());
        }
    }

    @Override
    public void strokeWidth(Caption clip, int width) {
        if (!clip.isVisible()) return;
        NvsTrackCaption caption = getCaptionById(clip.getId());
        if (caption != null) {
            caption.setOutlineWidth(width);
            VideoUtils.updateCaptionSize(clip, caption, videoInfo.getVideoWidth(), videoInfo.getVideoHeight());
        }
    }

    /**
     * Does nothing when the model has shadows turned off. Otherwise the offset is scaled by the
     * rendered font size over RecognizeCaption.defaultFontSize.
     */
    public final void applyShadowOffset(Caption clip, NvsTrackCaption caption) {
        if (clip.isShadow()) {
            float scale = caption.getScaleY();
            float realFontSize = scale * caption.getFontSize();
            PointF size = clip.getScaleShadowOffset(realFontSize / RecognizeCaption.defaultFontSize);
            caption.setShadowOffset(size);
        }
    }

    @Override
    public void textColor(@NonNull Caption clip, int color) {
        if (!clip.isVisible()) return;
        NvsCaption caption = getCaptionById(clip.getId());
        if (caption != null) {
            caption.setTextColor(new NvsColor(Color.red(color) / 255f, Color.green(color) / 255f,
                    Color.blue(color) / 255f, Color.alpha(color) / 255f));
        }
    }

    /**
     * The order matters. The caption is registered before styling because shadow handling finds it
     * by id, keyframes are rebuilt once the styled bounds exist, and the pending size goes last
     * because it measures the rendered bounds. Callers check visibility first; an invisible clip
     * would leave an unregistered caption on the track.
     */
    public final void insertCaption(List<? extends Track> videoTracks, PasterTrack track, Caption clip) {
        NvsTrackInfo<NvsVideoTrack> trackInfo = insertPasterTrack(videoTracks, track, clip.getOutPoint());
        NvsVideoTrack nvsVideoTrack = trackInfo.nvsTrack;
        float zIndex = trackInfo.zIndex;

        NvsTrackCaption nvsTrackCaption = nvsVideoTrack.addModularCaption(TextUtils.isEmpty(clip.getText())
                ? context.getString(R.string.enter_word_hint) : clip.getText(),
                clip.getInPoint(), clip.getPlayDuration());
        nvsTrackCaption.setZValue(zIndex);
        registerCaption(clip, nvsTrackCaption, nvsVideoTrack);
        applyStyle(clip, nvsTrackCaption);
        clearKeyFrames(clip, nvsTrackCaption);
        applyPendingSize(clip, nvsTrackCaption);
    }

    public void applyStyle(Caption clip, NvsTrackCaption caption) {
        // Rewrites every style property from the model. Text, colour and font fall back to the
        // placeholder, opaque white and an empty font path when unset.
        caption.setText(TextUtils.isEmpty(clip.getText()) ? context.getString(R.string.enter_word_hint) : clip.getText());

        Integer textColor = clip.getTextColor();
        if (textColor != null) {
            caption.setTextColor(new NvsColor(Color.red(textColor) / 255f, Color.green(textColor) / 255f,
                    Color.blue(textColor) / 255f, Color.alpha(textColor) / 255f));
        } else {
            caption.setTextColor(new NvsColor(1, 1, 1, 1));
        }
        caption.setFontByFilePath(clip.getCaptionTtf().getTtfFilePath() == null ? "" : clip.getCaptionTtf().getTtfFilePath());

        int color;
        NvsColor backgroundColor;
        // With the background off, a transparent colour is set rather than leaving the previous
        // one.
        if (clip.isBackgroundEnable()) {
            color = clip.getBackgroundColor();
            backgroundColor = new NvsColor(Color.red(color) / 255f, Color.green(color) / 255f,
                    Color.blue(color) / 255f, Color.alpha(color) / 255f);
        } else {
            backgroundColor = new NvsColor(0, 0, 0, 0);
        }
        caption.setBackgroundColor(backgroundColor);

        boolean strokeEnable = clip.isStrokeEnable();
        caption.setDrawOutline(strokeEnable);
        // Outline and shadow details are written only when enabled, so earlier values stay on the
        // SDK caption while the feature is off.
        if (strokeEnable) {
            caption.setOutlineWidth(clip.getStrokeWidth());
            color = clip.getStrokeColor();
            caption.setOutlineColor(new NvsColor(Color.red(color) / 255f, Color.green(color) / 255f,
                    Color.blue(color) / 255f, Color.alpha(color) / 255f));
        }

        boolean shadow = clip.isShadow();
        caption.setDrawShadow(shadow);
        if (shadow) {
            changeCaptionShadowType(clip);
            caption.setShadowFeather(clip.isShadowFeather() ? 2 : 0);
            color = clip.getShadowColor();
            caption.setShadowColor(new NvsColor(Color.red(color) / 255f, Color.green(color) / 255f,
                    Color.blue(color) / 255f, Color.alpha(color) / 255f));
        }

        caption.setBold(clip.isBold());
        caption.setItalic(clip.isItalic());
        caption.setTextAlignment(clip.getAlignType());
        caption.setVerticalLayout(clip.isVertical());
        // The letter spacing type is only ever set to 1; other types leave the caption's current
        // type as it is.
        if (clip.getLetterSpacingType() == 1) {
            caption.setLetterSpacingType(1);
        }
        caption.setLetterSpacing(clip.getLetterSpacing());
        caption.setLineSpacing(clip.getLineSpacing());

        // applyBubble also rebuilds keyframes and refreshes the size, so the styled bounds are
        // final before the animations are applied.
        applyBubble(clip, caption);
        applyCaptionAnimation(clip, caption);
    }

    public void applyBubble(Caption clip, @Nullable NvsTrackCaption caption) {
        if (!clip.isVisible()) return;
        String bubbleUuid = null;
        if (clip.getCaptionBubble() != null) {
            bubbleUuid = clip.getCaptionBubble().getUuid();
            String bubblePath = clip.getCaptionBubble().getBubblePath();
            String licPath = clip.getCaptionBubble().getLicPath();
            // The bubble package is installed when a uuid is given, and the install result is not
            // checked. With no bubble, a null uuid is passed to applyModularCaptionContext.
            if (bubbleUuid != null && !bubbleUuid.isEmpty()) {
                VideoUtils.installOrUpgradeAssetPackage(bubbleUuid, bubblePath, licPath, true,
                        8, null);
            }
        }

        NvsTrackCaption nvsTrackCaption = caption != null ? caption : getCaptionById(clip.getId());
        if (nvsTrackCaption != null) {
            nvsTrackCaption.applyModularCaptionContext(bubbleUuid);
            clearKeyFrames(clip, nvsTrackCaption);
            VideoUtils.updateCaptionSize(clip, nvsTrackCaption, videoInfo.getVideoWidth(), videoInfo.getVideoHeight());
        }
    }

    /**
     * Reapplies all three animation slots from the model, each duration converted from
     * microseconds to milliseconds and set before its package. The model's CaptionAnim must be
     * non-null.
     */
    public void applyCaptionAnimation(Caption clip, @Nullable NvsTrackCaption caption) {
        if (caption == null) {
            NvsCaption nvsCaption = getCaptionById(clip.getId());
            if (nvsCaption != null) {
                caption = (NvsTrackCaption) nvsCaption;
            }
        }

        if (caption == null) return;
        caption.setModularCaptionInAnimationDuration((int) (clip.getCaptionAnim()
                .getInAnimDurationMicroSec() / 1000));
        caption.applyModularCaptionInAnimation(clip.getCaptionAnim().getInAnimUuid());
        caption.setModularCaptionOutAnimationDuration((int) (clip.getCaptionAnim().getOutAnimDurationMicroSec() / 1000));
        caption.applyModularCaptionOutAnimation(clip.getCaptionAnim().getOutAnimUuid());
        caption.setModularCaptionAnimationPeroid((int) (clip.getCaptionAnim().getLoopAnimDurationMicroSec() / 1000));
        caption.applyModularCaptionAnimation(clip.getCaptionAnim().getLoopAnimUuid());
    }

    public void delete(Caption clip) {
        // Unregistered and invisible clips are ignored, which keeps removeCaptionById from
        // receiving an unknown id.
        if (captionTracks.get(clip.getId()) == null) return;
        if (!clip.isVisible()) return;
        removeCaptionById(clip.getId());
    }

    /**
     * The id must be registered, because the holder is used without a null check. Both the local
     * map and the superclass's attachedPasters entry are dropped.
     */
    public void removeCaptionById(String id) {
        ClipTrackHolder<NvsTrackCaption, NvsVideoTrack> clipTrackHolder = captionTracks.remove(id);

        attachedPasters.remove(id);
        NvsCaption trackCaption = clipTrackHolder.clip;

        NvsVideoTrack nvsVideoTrack = clipTrackHolder.track;
        nvsVideoTrack.removeCaption((NvsTrackCaption) trackCaption);
        // A track left empty is removed; otherwise its duration is fitted again.
        if (!removeEmptyTrack(nvsVideoTrack)) {
            fitTrackDuration(nvsVideoTrack, -1L);
        }
    }

    @Override
    public void showOnlyMasterAndMaskPic(MaskPicInPic maskPicInPic, boolean show) {
        if (show) {
            opacityBackup.clear();
            for (ClipTrackHolder<NvsTrackCaption, NvsVideoTrack> holder : captionTracks.values()) {
                NvsTrackCaption trackCaption = holder.clip;
                opacityBackup.put(trackCaption, trackCaption.getOpacity());
                trackCaption.setOpacity(0);
            }
        } else {
            for (Map.Entry<NvsTrackCaption, Float> entry : opacityBackup.entrySet()) {
                entry.getKey().setOpacity(entry.getValue());
            }
            opacityBackup.clear();
        }

    }
}
