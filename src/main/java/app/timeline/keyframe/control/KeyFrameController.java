/*
 * Finds which key frame of the active clip sits under the playhead, and offers add, remove, move
 * and state queries for key frames, reporting changes to a KeyFrameCallback. invalidate and
 * getKeyFrameInfo take the selected clip, or else the origin clip of the selected tracking item.
 * Only IKeyFrameClip clips take part. When the match changes, invalidate starts 300 ms fade
 * animators on the renderer, stored in its animators map by key frame, and their end listeners
 * remove them again. Lookups treat a frame as present within half of
 * timeline.secondsToTime(iconWidth) of the timestamp.
 */
package app.timeline.keyframe.control;

import android.animation.ValueAnimator;
import android.util.Pair;
import android.view.animation.DecelerateInterpolator;

import video.seek.module.BaseSeekModule;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.keyframe.IKeyFrameClip;
import com.eltator.library.video.bean.keyframe.KeyFrame;
import com.eltator.library.video.bean.keyframe.KeyFrameResult;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.keyframe.KeyFrameState;


import kotlin.jvm.internal.Intrinsics;

public final class KeyFrameController
extends BaseSeekModule<KeyFrameController, KeyFrameRenderer, KeyFrameTouchHandler>
implements KeyFrameHandler {
    public final KeyFrameCallback listener;
    /**
     * Set by each invalidate, and null when no frame is matched. isKeyFrameSelected,
     * removeSelectedKeyFrame and the state in getKeyFrameInfo all read it, so it is only as
     * current as the last invalidate.
     */
    public KeyFrame selectedKeyFrame;

    public KeyFrameController(KeyFrameCallback keyFrameCallback) {
        Intrinsics.checkNotNullParameter(keyFrameCallback, "mListener");
        this.listener = keyFrameCallback;
    }

    /**
     * Returns null for clips without key frame support or when no frame is near. For example, if
     * secondsToTime(iconWidth) gives 200, the tolerance passed to getExistsKeyFrame is 100.
     */
    public final KeyFrame findKeyFrame(Clip clip, long timeStamp) {
        if (!(clip instanceof IKeyFrameClip)) {
            return null;
        }
        IKeyFrameClip iKeyFrameClip = (IKeyFrameClip)clip;
        KeyFrameRenderer keyFrameRenderer = this.drawer;
        // half an icon width, as a duration, is the tolerance for matching an existing key frame
        KeyFrameResult keyFrameResult = iKeyFrameClip.getExistsKeyFrame(timeStamp, keyFrameRenderer.timeline.secondsToTime(keyFrameRenderer.iconWidth) / 2);
        if (keyFrameResult != null) {
            return keyFrameResult.getKeyFrame();
        }
        return null;
    }

    @Override
    public final void invalidate() {
        Clip clip = this.dataSource.getSelectedClip();
        boolean noClip = false;
        KeyFrame keyFrame = null;
        if (clip != null) {
            keyFrame = this.findKeyFrame(clip, this.dataSource.getCurrentTimeStamp());
        } else {
            noClip = true;
        }
        if (noClip) {
            // without a selected clip, fall back to the clip of the selected tracking item
            Pair pair = this.dataSource.getSelectedTracking();
            if (pair != null) {
                AbsTracking3DItem trackingItem = (AbsTracking3DItem)pair.second;
                if (trackingItem != null) {
                    keyFrame = this.findKeyFrame(trackingItem.getOriginClip(), this.dataSource.getCurrentTimeStamp());
                }
            }
        }
        // Animations and the callback run only when the match changes, so repeated invalidates on
        // the same frame leave a running fade alone.
        if (!Intrinsics.areEqual(this.selectedKeyFrame, keyFrame)) {
            KeyFrame previous = this.selectedKeyFrame;
            if (previous != null) {
                KeyFrameRenderer renderer = this.drawer;
                // The old animator is removed before end() because ending it runs its end
                // listener, which removes this key. At that point the new animator is not yet
                // stored, so it cannot be dropped.
                ValueAnimator running = renderer.animators.remove(previous);
                if (running != null) {
                    running.end();
                }
                // fade the previously selected key frame out
                ValueAnimator animator = new ValueAnimator();
                animator.setFloatValues(1.0F, 0.0F);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.setDuration(300L);
                animator.addUpdateListener(new UnselectedAnimUpdater(renderer));
                animator.addListener(new UnselectedAnimEndListener(renderer, previous));
                animator.start();
                renderer.animators.put(previous, animator);
            }
            if (keyFrame != null) {
                KeyFrameRenderer renderer = this.drawer;
                ValueAnimator running = renderer.animators.remove(keyFrame);
                if (running != null) {
                    running.end();
                }
                // fade the newly selected key frame in
                ValueAnimator animator = new ValueAnimator();
                animator.setFloatValues(0.0F, 1.0F);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.setDuration(300L);
                animator.addUpdateListener(new SelectedAnimUpdater(renderer));
                animator.addListener(new SelectedAnimEndListener(renderer, keyFrame));
                animator.start();
                renderer.animators.put(keyFrame, animator);
            }
            // Gets null when the playhead moves off every key frame.
            this.listener.onKeyFrameSelected(keyFrame);
        }
        // Stored even when equal, so the field always holds the newest instance.
        this.selectedKeyFrame = keyFrame;
    }

    @Override
    public final boolean isKeyFrameSelected() {
        return this.selectedKeyFrame != null;
    }

    /**
     * Uses the same tolerance as findKeyFrame and adds a frame only when none is near.
     * onKeyFrameAdd fires before addKeyFrame runs. Returns null for clips without key frame
     * support.
     */
    @Override
    public final KeyFrameResult getOrAddKeyFrame(Clip clip, long timeStamp) {
        Intrinsics.checkNotNullParameter(clip, "clip");
        if (!(clip instanceof IKeyFrameClip)) {
            return null;
        }
        IKeyFrameClip iKeyFrameClip = (IKeyFrameClip)clip;
        KeyFrameRenderer keyFrameRenderer = this.drawer;
        KeyFrameResult keyFrameResult = iKeyFrameClip.getExistsKeyFrame(timeStamp, keyFrameRenderer.timeline.secondsToTime(keyFrameRenderer.iconWidth) / 2);
        if (keyFrameResult == null) {
            this.listener.onKeyFrameAdd();
            return iKeyFrameClip.addKeyFrame(timeStamp);
        }
        return keyFrameResult;
    }

    /**
     * Removes the frame chosen by the last invalidate. It returns null without calling
     * onKeyFrameDel when nothing is selected or the clip has no key frame support.
     */
    @Override
    public final KeyFrameResult removeSelectedKeyFrame(Clip clip, long timeStamp) {
        Intrinsics.checkNotNullParameter(clip, "clip");
        if (!(clip instanceof IKeyFrameClip)) {
            return null;
        }
        KeyFrame keyFrame = this.selectedKeyFrame;
        if (keyFrame == null) {
            return null;
        }
        this.listener.onKeyFrameDel();
        return ((IKeyFrameClip)clip).removeKeyFrame(keyFrame);
    }

    /**
     * Precondition: clip must implement IKeyFrameClip, because the cast here is not checked.
     * Returns the timestamp the clip reports for the moved frame and redraws the seek view.
     */
    @Override
    public final long moveKeyFrame(Clip clip, KeyFrame keyFrame, long fromTimeStamp, long toTimeStamp) {
        Intrinsics.checkNotNullParameter(clip, "clip");
        Intrinsics.checkNotNullParameter(keyFrame, "keyFrame");
        long movedTimeStamp = ((IKeyFrameClip)clip).moveKeyFrame(keyFrame, fromTimeStamp, toTimeStamp);
        this.seekView.invalidate();
        return movedTimeStamp;
    }

    /**
     * State is DISABLE when there is no active clip, when the clip has no key frame support, or
     * when the playhead lies outside its in and out points. Otherwise it is SELECTING or
     * UNSELECTING.
     */
    @Override
    public final KeyFrameInfo getKeyFrameInfo() {
        long timeStamp = this.dataSource.getCurrentTimeStamp();
        Clip clip = this.dataSource.getSelectedClip();
        if (clip == null) {
            Pair pair = this.dataSource.getSelectedTracking();
            if (pair != null) {
                AbsTracking3DItem trackingItem = (AbsTracking3DItem)pair.second;
                if (trackingItem != null) {
                    clip = trackingItem.getOriginClip();
                } else {
                    clip = null;
                }
            } else {
                clip = null;
            }
        }
        if (clip == null) {
            return new KeyFrameInfo(KeyFrameState.DISABLE, null);
        }
        if (!(clip instanceof IKeyFrameClip)) {
            return new KeyFrameInfo(KeyFrameState.DISABLE, null);
        }
        // Both bounds are inclusive: with in 1000 and out 5000, the timestamps 1000 and 5000 count
        // as inside.
        if (timeStamp >= clip.getInPoint() && timeStamp <= clip.getOutPoint()) {
            IKeyFrameClip iKeyFrameClip = (IKeyFrameClip)clip;
            if (iKeyFrameClip.isKeyFramesAvailable()) {
                // The state comes from the cached selectedKeyFrame, while the frame comes from a
                // separate getKeyFrame lookup at the playhead.
                KeyFrameState state = this.selectedKeyFrame != null ? KeyFrameState.SELECTING : KeyFrameState.UNSELECTING;
                KeyFrame keyFrame = iKeyFrameClip.getKeyFrame(timeStamp);
                return new KeyFrameInfo(state, keyFrame);
            }
            // Inside the clip but with no available key frames, the state is UNSELECTING with no
            // frame.
            return new KeyFrameInfo(KeyFrameState.UNSELECTING, null);
        }
        return new KeyFrameInfo(KeyFrameState.DISABLE, null);
    }
}
