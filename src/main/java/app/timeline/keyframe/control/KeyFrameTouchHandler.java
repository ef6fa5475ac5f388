/*
 * Turns touches on the selected clip's key frame icons into taps and drags. On down it hit-tests
 * each icon against the scrolled touch point, records the hit and posts a 300 ms long-press
 * runnable. Moving past the touch slop first cancels the press, while the runnable switches the
 * gesture to dragging. Moves during a drag shift the frame by the horizontal distance converted to
 * clip time. Up or cancel either scrolls to a tapped frame or reports the finished move. The
 * pressed and dragging flags are shared with MoveStartRunnable and reset on every down and
 * release.
 */
package app.timeline.keyframe.control;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.util.store.MainHandler;

import video.seek.module.BaseSeekModule;

import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.keyframe.IKeyFrameClip;
import com.eltator.library.video.bean.keyframe.KeyFrame;
import com.eltator.library.video.bean.keyframe.KeyFrameResult;
import com.eltator.library.video.bean.keyframe.KeyFrames;


import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class KeyFrameTouchHandler
extends BaseSeekModule<KeyFrameController, KeyFrameRenderer, KeyFrameTouchHandler>
implements KeyFrameToucher {
    /**
     * Touch point at down, used both as the slop origin and as the zero point of the drag
     * distance.
     */
    public float downX;
    public float downY;
    /**
     * Global timeline position of the pressed frame, which a tap scrolls to.
     */
    public long downTimeStamp;
    public boolean dragging;
    /**
     * Clip-internal timestamp of the dragged frame as last returned by moveKeyFrame. It starts at
     * the frame's key, serves as the from value of each move and is reported on release.
     */
    public long dragOrigin;
    public final Runnable longPressRunnable = new MoveStartRunnable(this);
    /**
     * True from a hit on down until slop, the long press or release. At most one of pressed and
     * dragging is true at a time.
     */
    public boolean pressed;
    /**
     * Hit frame with its original internal timestamp. Drag targets are measured from this fixed
     * timestamp, not from dragOrigin.
     */
    public KeyFrameResult selectedResult;

    @Override
    public final TYPE handleTouch(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        int action = event.getAction();
        // Up and cancel share the release path below, and any other action is consumed.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action != MotionEvent.ACTION_MOVE) {
                    if (action != MotionEvent.ACTION_CANCEL) {
                        return TYPE.DONE;
                    }
                } else {
                    if (!this.dragging) {
                        // moving past the touch slop before the long press fires cancels it
                        if (Math.abs(this.downX - event.getX()) > ViewConfiguration.getTouchSlop()
                                || Math.abs(this.downY - event.getY()) > ViewConfiguration.getTouchSlop()) {
                            this.pressed = false;
                            MainHandler.MainHandlerHolder.INSTANCE.mainThreadHandler.removeCallbacks(this.longPressRunnable);
                            return TYPE.IGNORE;
                        }
                    } else {
                        // Without a selected clip the move is ignored, but dragging stays on until
                        // release.
                        Clip clip = this.dataSource.getSelectedClip();
                        if (clip == null) {
                            return TYPE.IGNORE;
                        }
                        KeyFrameResult result = this.selectedResult;
                        Intrinsics.checkNotNull(result);
                        long internalTimeStamp = result.getInternalTimeStamp();
                        // The target is absolute: the original internal time plus the whole
                        // distance from downX, converted to time and then to clip-internal
                        // duration. For example, a frame at 2000 moved by a distance worth 500
                        // targets 2500, however many moves came before.
                        long target = clip.convertInternalDuration(this.timeline.secondsToTime(event.getX() - this.downX)) + internalTimeStamp;
                        KeyFrameResult current = this.selectedResult;
                        Intrinsics.checkNotNull(current);
                        this.dragOrigin = this.dataSource.moveKeyFrame(clip, current.getKeyFrame(), this.dragOrigin, target);
                    }
                    return TYPE.DONE;
                }
            }
            // Cancels the long press first so it cannot fire after the finger is up.
            MainHandler.MainHandlerHolder.INSTANCE.mainThreadHandler.removeCallbacks(this.longPressRunnable);
            if (this.pressed) {
                Clip clip = this.dataSource.getSelectedClip();
                if (clip != null) {
                    // a tap scrolls to the key frame, kept inside the clip's edges
                    KeyFrameController controller = this.presenter;
                    long timeStamp = this.downTimeStamp;
                    Intrinsics.checkNotNullParameter(clip, "clip");
                    // Clamps the target into [inPoint + edge, outPoint - edge]. With in 0, out
                    // 10000 and edge 500, a frame at 200 scrolls to 500 and one at 9800 to 9500.
                    // If the clip is shorter than two edges, min wins and the target is outPoint -
                    // edge.
                    long latest = clip.getOutPoint() - controller.timeline.getEdgeDuration();
                    long inPoint = clip.getInPoint();
                    long target = Math.min(latest, Math.max(controller.timeline.getEdgeDuration() + inPoint, timeStamp));
                    controller.seekView.smoothScrollTo(controller.timeline.timeToPixels(target), controller.seekView.getScrollY());
                }
            } else if (this.dragging) {
                Clip clip = this.dataSource.getSelectedClip();
                if (clip != null) {
                    KeyFrameController controller = this.presenter;
                    KeyFrameResult result = this.selectedResult;
                    Intrinsics.checkNotNull(result);
                    KeyFrame keyFrame = result.getKeyFrame();
                    long dragOrigin = this.dragOrigin;
                    Intrinsics.checkNotNullParameter(clip, "clip");
                    Intrinsics.checkNotNullParameter(keyFrame, "keyFrame");
                    // The last value returned by moveKeyFrame is reported as the final position.
                    controller.listener.onKeyFrameMoveFinish(clip, keyFrame, dragOrigin);
                }
            }
            this.pressed = false;
            this.dragging = false;
            // Up and cancel return FORCE_INTERCEPT whether or not a key frame was hit on down.
            return TYPE.FORCE_INTERCEPT;
        }
        // Clears the previous gesture before hit-testing, so a miss leaves selectedResult null.
        this.selectedResult = null;
        this.downTimeStamp = 0L;
        this.dragOrigin = 0L;
        this.pressed = false;
        this.dragging = false;
        Clip clip = this.dataSource.getSelectedClip();
        if (clip == null) {
            return TYPE.IGNORE;
        }
        if (!(clip instanceof IKeyFrameClip)) {
            return TYPE.IGNORE;
        }
        IKeyFrameClip keyFrameClip = (IKeyFrameClip)clip;
        if (!keyFrameClip.isKeyFramesAvailable()) {
            return TYPE.IGNORE;
        }
        KeyFrames keyFrames = keyFrameClip.getKeyFrames();
        Intrinsics.checkNotNull(keyFrames);
        // Where icons overlap, the first entry in iteration order that contains the point wins.
        for (Map.Entry<Long, KeyFrame> entry : keyFrames.getUnModifierFrames().entrySet()) {
            KeyFrameRenderer renderer = this.drawer;
            long keyTimeStamp = entry.getKey();
            // bounds of the key frame icon in scrolled content coordinates
            ClipRect clipRect = new ClipRect();
            renderer.timeline.updateClipRect(clip, clipRect);
            // Keys are clip-internal, so each is converted to global time, then to pixels, and
            // offset by the timeline start to find the icon centre.
            long globalTimeStamp = clip.convertGlobalTimeStamp(keyTimeStamp);
            double startOffset = renderer.timeline.getStartOffset();
            double centerX = renderer.timeline.timeToPixels(globalTimeStamp) + startOffset;
            int centerY = clipRect.getRect().centerY();
            // The box is iconWidth wide and as tall as the selected icon's intrinsic height,
            // centred vertically on the clip rect.
            int left = (int)(centerX - renderer.iconWidth / 2);
            int top = centerY - renderer.selectedIcon.getIntrinsicHeight() / 2;
            int right = (int)(centerX + renderer.iconWidth / 2);
            int bottom = renderer.selectedIcon.getIntrinsicHeight() / 2 + centerY;
            // Event coordinates are relative to the view, so the scroll offsets move them into the
            // same content space as the box.
            if (new Rect(left, top, right, bottom)
                    .contains(this.seekView.getScrollX() + (int)event.getX(), this.seekView.getScrollY() + (int)event.getY())) {
                this.downX = event.getX();
                this.downY = event.getY();
                this.downTimeStamp = clip.convertGlobalTimeStamp(entry.getKey());
                this.selectedResult = new KeyFrameResult(entry.getKey(), entry.getValue());
                this.dragOrigin = entry.getKey();
                this.pressed = true;
                // holding the key frame for 300 ms starts dragging it
                MainHandler.MainHandlerHolder.INSTANCE.mainThreadHandler.postDelayed(this.longPressRunnable, 300L);
                return TYPE.FORCE_INTERCEPT;
            }
        }
        // Returns IGNORE when no icon contains the point.
        return TYPE.IGNORE;
    }

    @Override
    public final void reset() {
    }
}
