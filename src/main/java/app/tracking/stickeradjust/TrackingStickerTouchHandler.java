/*
 * Handles touches on a tracking sticker's key frame icons in the seek view: a quick tap scrolls
 * the timeline to the key frame, and a press held for 300 ms turns into a drag that moves it in
 * time. ACTION_DOWN hit-tests the icons and posts LongPressRunnable on the main handler, which
 * switches longPressPending to dragging. ACTION_MOVE either abandons the pending press once the
 * finger leaves the touch slop, or, while dragging, removes and re-inserts the key frame.
 * ACTION_UP and ACTION_CANCEL choose between the scroll and the presenter's move-finished
 * callback, then clear both flags.
 */
package app.tracking.stickeradjust;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.TrackingKeyFrame;
import com.eltator.library.video.bean.clip.tracking.TrackingKeyFrameResult;
import com.eltator.library.video.widget.seek.module.IToucher;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.tracking.TrackingStickerAdjustPresenter;

import app.timeline.keyframe.control.KeyFrameToucher;
import app.util.store.AppContext;
import kotlin.jvm.internal.Intrinsics;

import video.seek.module.BaseSeekModule;

import java.util.Map;

/**
 * trackingSticker, trackingClip and selectedKeyFrameResult are unset until a down event hits an
 * icon; the move branch throws an uninitialized-property exception if they are still null.
 */
public final class TrackingStickerTouchHandler extends BaseSeekModule<TrackingStickerAdjustPresenter, TrackingKeyFrameRenderer, TrackingStickerTouchHandler> implements KeyFrameToucher {

    /**
     * The same instance is both posted and removed, so removeCallbacks in the move and up paths
     * cancels exactly the pending long press.
     */
    public final Runnable longPressRunnable = new LongPressRunnable(this);
    /**
     * View coordinates of the press that hit an icon; the slop check and the drag offset are both
     * measured from them.
     */
    public float downX;
    public float downY;

    /**
     * Global time of the pressed key frame (sticker start in master plus key time, converted by
     * the clip); a tap scrolls to it.
     */
    public long startTime;

    /**
     * Current key of the selected frame in sticker time; each accepted drag step updates it so the
     * next step removes the frame from where it now sits.
     */
    public long selectedKeyFrameTime;

    public Video trackingClip;
    public AbsTracking3DItem trackingSticker;
    /**
     * Time and frame as they were at the press; every move adds the total offset since downX to
     * this original time, so the offset is cumulative, not per event.
     */
    public TrackingKeyFrameResult selectedKeyFrameResult;

    /**
     * True from a hit on an icon until the 300 ms runnable fires, the finger leaves the slop, or
     * the gesture ends; while true, lifting counts as a tap.
     */
    public boolean longPressPending;

    /**
     * Set by LongPressRunnable; while true, moves reposition the key frame instead of being
     * checked against the slop.
     */
    public boolean dragging;

    @Override
    public IToucher.TYPE handleTouch(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        int action = event.getAction();
        // Any action other than down, up, move and cancel is consumed with DONE.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    if (!this.dragging) {
                        // Before the long press fires, a move past the slop on either axis
                        // abandons the press; smaller moves fall through and are consumed with
                        // DONE.
                        if (Math.abs(this.downX - event.getX()) > ((float) ViewConfiguration.getTouchSlop()) || Math.abs(this.downY - event.getY()) > ((float) ViewConfiguration.getTouchSlop())) {
                            this.longPressPending = false;
                            AppContext.instance.mainHandler.removeCallbacks(this.longPressRunnable);
                            return IToucher.TYPE.IGNORE;
                        }
                    } else {
                        if (this.dataSource.getCurrentClip() == null) {
                            return IToucher.TYPE.IGNORE;
                        }
                        // The horizontal pixel distance since the down event becomes a time delta,
                        // then the clip's internal duration, to match the sticker's key frame
                        // times.
                        long deltaStamp = this.timeline.convertSecondsToTime(event.getX() - this.downX, null);
                        Video trackingItem = this.trackingClip;
                        if (trackingItem == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("trackingItem");
                            throw null;
                        }
                        long globalDeltaStamp = trackingItem.convertInternalDuration(deltaStamp);
                        TrackingKeyFrameResult trackingKeyFrameResult = this.selectedKeyFrameResult;
                        if (trackingKeyFrameResult == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("selectedKeyFrameResult");
                            throw null;
                        }
                        long moveTo = trackingKeyFrameResult.getKeyframeTime() + globalDeltaStamp;
                        TrackingStickerAdjustPresenter trackingStickerAdjustPresenter = this.presenter;
                        Video trackingItem2 = this.trackingClip;
                        if (trackingItem2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("trackingItem");
                            throw null;
                        }
                        AbsTracking3DItem trackingSticker2 = this.trackingSticker;
                        if (trackingSticker2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("trackingSticker");
                            throw null;
                        }
                        long oldKeyFrameTime = this.selectedKeyFrameTime;
                        Intrinsics.checkNotNullParameter(trackingItem2, "trackingItem");
                        Intrinsics.checkNotNullParameter(trackingSticker2, "trackingSticker");
                        // The frame is taken out first so the collision check below cannot find
                        // the frame itself; a missing key fails the move with a RuntimeException.
                        TrackingKeyFrameResult pair = trackingSticker2.removeKeyFrame(oldKeyFrameTime);
                        if (pair == null) {
                            throw new RuntimeException("not found key frame");
                        }
                        // Clamped to the sticker's length in master: with start 1000 and end 3000,
                        // a moveTo of 2600 becomes 2000 and one of -300 becomes 0.
                        long rightTime = Math.max(0L, Math.min(trackingSticker2.getEndInMaster() - trackingSticker2.getStartInMaster(), moveTo));
                        // The half icon width, as a duration in the clip, is the radius around the
                        // target inside which another key frame blocks the move.
                        long duration = trackingItem2.convertInternalDuration(trackingStickerAdjustPresenter.drawer.getHalfIconWidth());
                        // a key frame already near the target: put the moved one back where it was
                        if (trackingSticker2.getExistsKeyFrame(rightTime - duration, rightTime, duration + rightTime) != null) {
                            trackingSticker2.insertKeyFrame(pair.getKeyframeTime(), pair.getKeyFrame());
                        } else {
                            trackingSticker2.insertKeyFrame(rightTime, pair.getKeyFrame());
                            trackingStickerAdjustPresenter.seekView.invalidate();
                            oldKeyFrameTime = rightTime;
                        }
                        // Only a successful insert advances the stored time; after a collision it
                        // keeps the old time, which is where the frame went back.
                        this.selectedKeyFrameTime = oldKeyFrameTime;
                    }
                    return IToucher.TYPE.DONE;
                } else if (action != MotionEvent.ACTION_CANCEL) {
                    return IToucher.TYPE.DONE;
                }
            }
            // Up and cancel both land here; dropping the delayed runnable stops it from starting a
            // drag after the gesture has ended.
            AppContext.instance.mainHandler.removeCallbacks(this.longPressRunnable);
            // Still pending means the finger lifted within 300 ms without leaving the slop, so the
            // press acts as a tap and scrolls to the key frame.
            if (this.longPressPending) {
                Clip clip2 = this.dataSource.getCurrentClip();
                if (clip2 != null) {
                    TrackingStickerAdjustPresenter trackingStickerAdjustPresenter2 = this.presenter;
                    long targetTime = this.startTime;
                    Intrinsics.checkNotNullParameter(clip2, "clip");
                    // The scroll target stays within the clip, inset by half a key frame icon.
                    // Example: out 10000, in 2000, padding 500 gives 2500..9500, so a target of
                    // 1800 scrolls to 2500.
                    long maxTime = clip2.getOutPoint() - this.drawer.getHalfIconWidth();
                    long inPoint = clip2.getInPoint();
                    long screenStartInClip = Math.min(maxTime, Math.max(this.drawer.getHalfIconWidth() + inPoint, targetTime));
                    // The clamped time becomes a horizontal scroll position; the vertical scroll
                    // is kept.
                    trackingStickerAdjustPresenter2.seekView.smoothScrollTo(trackingStickerAdjustPresenter2.timeline.timeToPixels(screenStartInClip), trackingStickerAdjustPresenter2.seekView.getScrollY());
                }
            } else if (this.dragging && this.dataSource.getCurrentClip() != null) {
                // A finished drag is reported once, on lift, not on each move.
                this.presenter.getOnMoveKeyframeFinished().invoke();
            }
            this.longPressPending = false;
            this.dragging = false;
            return IToucher.TYPE.FORCE_INTERCEPT;
        }
        // Each down clears the previous gesture's state before any early return, so a stale drag
        // or pending press cannot carry over.
        this.startTime = 0L;
        this.selectedKeyFrameTime = 0L;
        this.longPressPending = false;
        this.dragging = false;
        Clip clip3 = this.dataSource.getCurrentClip();
        if (clip3 == null) {
            return IToucher.TYPE.IGNORE;
        }
        TrackingStickerAdjustPresenter trackingStickerAdjustPresenter3 = this.presenter;
        String id = clip3.getId();
        Intrinsics.checkNotNullExpressionValue(id, "displayClip.id");
        Intrinsics.checkNotNullParameter(id, "clipId");
        // Only a clip with a sticker registered under its id, whose sticker has edited key frames,
        // can start a key frame press.
        AbsTracking3DItem absTracking3DItem = trackingStickerAdjustPresenter3.getItemsById().get(id);
        if (absTracking3DItem == null) {
            return IToucher.TYPE.IGNORE;
        }
        this.trackingSticker = absTracking3DItem;
        this.trackingClip = (Video) this.presenter.getTrackingItem();
        TrackingStickerAdjustPresenter trackingStickerAdjustPresenter4 = this.presenter;
        AbsTracking3DItem absTracking3DItem2 = this.trackingSticker;
        if (absTracking3DItem2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("trackingSticker");
            throw null;
        } else if (!trackingStickerAdjustPresenter4.hasEditedKeyFrames(absTracking3DItem2)) {
            return IToucher.TYPE.IGNORE;
        } else {
            AbsTracking3DItem absTracking3DItem3 = this.trackingSticker;
            if (absTracking3DItem3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("trackingSticker");
                throw null;
            }
            // Icons are tested in the map's iteration order, and the first whose rect holds the
            // touch wins.
            for (Map.Entry<Long, TrackingKeyFrame> entry : absTracking3DItem3.getUnModifierKeyFrames().entrySet()) {
                TrackingKeyFrameRenderer renderer = this.drawer;
                Long key = entry.getKey();
                Intrinsics.checkNotNullExpressionValue(key, "keyFrame.key");
                long keyTime = key.longValue();
                Intrinsics.checkNotNullParameter(clip3, "displayClip");
                // bounds of the key frame icon, in seek view content coordinates
                ClipRect clipRect = new ClipRect();
                renderer.timeline.updateClipRect(clip3, clipRect);
                // Key times are relative to the clip start; adding getStart and converting gives a
                // global time, mapped to pixels and shifted by the timeline's start offset for the
                // icon's center x.
                long globalTimeStamp = clip3.convertGlobalTimeStamp(keyTime + clip3.getStart());
                int pixelOffset = renderer.timeline.getStartOffset();
                double centerX = renderer.timeline.timeToPixels(globalTimeStamp) + pixelOffset;
                // The icon rect is centred on the clip row, getIconWidth wide and as tall as the
                // key frame drawable's intrinsic height.
                int centerY = clipRect.getRect().centerY();
                int left = (int) (centerX - renderer.getIconWidth() / 2);
                int top = centerY - renderer.getKeyFrameDrawable().getIntrinsicHeight() / 2;
                int right = (int) (centerX + renderer.getIconWidth() / 2);
                int bottom = renderer.getKeyFrameDrawable().getIntrinsicHeight() / 2 + centerY;
                // Touch coordinates are relative to the view; adding the scroll offsets puts them
                // in the same content space as the rect.
                if (new Rect(left, top, right, bottom).contains(this.seekView.getScrollX() + (int) event.getX(), this.seekView.getScrollY() + (int) event.getY())) {
                    this.downX = event.getX();
                    this.downY = event.getY();
                    Long pressedKey = entry.getKey();
                    Intrinsics.checkNotNullExpressionValue(pressedKey, "keyFrame.key");
                    long pressedTime = pressedKey.longValue();
                    Video trackingItem3 = this.trackingClip;
                    if (trackingItem3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("trackingItem");
                        throw null;
                    }
                    AbsTracking3DItem absTracking3DItem4 = this.trackingSticker;
                    if (absTracking3DItem4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("trackingSticker");
                        throw null;
                    }
                    this.startTime = trackingItem3.convertGlobalTimeStamp(absTracking3DItem4.getStartInMaster() + pressedTime);
                    Long key1 = entry.getKey();
                    Intrinsics.checkNotNullExpressionValue(key1, "keyFrame.key");
                    long keyFrameTime = key1.longValue();
                    TrackingKeyFrame value = entry.getValue();
                    Intrinsics.checkNotNullExpressionValue(value, "keyFrame.value");
                    this.selectedKeyFrameResult = new TrackingKeyFrameResult(keyFrameTime, value);
                    Long key2 = entry.getKey();
                    Intrinsics.checkNotNullExpressionValue(key2, "keyFrame.key");
                    this.selectedKeyFrameTime = key2.longValue();
                    this.longPressPending = true;
                    // Intercepting keeps the following events with this handler while the 300 ms
                    // long press timer runs.
                    AppContext.instance.mainHandler.postDelayed(this.longPressRunnable, 300L);
                    return IToucher.TYPE.FORCE_INTERCEPT;
                }
            }
            // No icon is under the finger, so the press is ignored.
            return IToucher.TYPE.IGNORE;
        }
    }

    @Override
    public void reset() {
    }
}
