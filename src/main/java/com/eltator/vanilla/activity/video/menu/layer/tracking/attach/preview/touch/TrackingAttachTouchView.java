/*
 * Turns raw touch events into drag, two-finger scale/rotate, click and first-down/last-up
 * callbacks for a tracking preview. onTouchEvent keeps one ScrollPoint per finger in touchPoints
 * and a touchAction state that every event type reads and writes. The first move past a small slop
 * with one finger, or any move with two or more fingers, asks the matching callback whether to
 * take the gesture; once taken, the parent may not intercept and later moves go to that handler.
 * Release ends the taken gesture, or reports a click if none was taken, and then always reports
 * the last up.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.log.AppLog;
import scroll.fling.ScrollPoint;

import java.util.ArrayList;
import java.util.List;

public final class TrackingAttachTouchView extends View {

    /**
     * States of touchAction within one gesture: INIT until a drag or scale takes the stream, then
     * DRAG or SCALE, then EXPIRE once it has ended or a click fired, after which moves are ignored
     * until the next ACTION_DOWN.
     */
    private static final int TOUCH_INIT = 0;
    private static final int TOUCH_EXPIRE = 1;
    private static final int TOUCH_ACTION_DRAG = 2;
    private static final int TOUCH_ACTION_SCALE = 3;
    private static final int TOUCH_CLICK = 4;

    public static final Companion Companion = new Companion();

    public interface DownOrUpCallback {
        void onFirstDown(float width, float height, float x, float y);

        void onLastUp();
    }

    public interface DragCallback {
        boolean onDragStart(float originX, float originY);

        void onDrag(float originX, float originY, float x, float y);

        void onDragEnd();
    }

    public interface ClickCallback {
        void onClick(float originX, float originY);
    }

    public interface ScaleCallback {
        boolean onScaleStart();

        void onScale(float scale, float theta);

        void onScaleEnd();
    }

    public interface TouchCallback extends DownOrUpCallback, DragCallback, ScaleCallback, ClickCallback {

    }

    private static final String TAG = "TrackingAttachTouchView";

    /**
     * Both are captured by handleActionScaleStart, and every later onScale value is measured
     * against them, so scale and angle are totals since the scale began, not per-move steps.
     */
    private float startScaleFingerDistance;
    private float downTheta;

    private int touchAction;

    /**
     * Holds one entry per finger still down, in the event's pointer-index order: ACTION_DOWN
     * resets it, ACTION_POINTER_DOWN appends and ACTION_POINTER_UP removes at the action index.
     */
    private final List<ScrollPoint> touchPoints = new ArrayList<>();
    private DownOrUpCallback downOrUpCallback;
    private DragCallback dragCallback;
    private ScaleCallback scaleCallback;
    private ClickCallback clickCallback;

    // Angle from the midpoint of the first two fingers to the second finger.
    private float getCurrentRotate() {
        ScrollPoint point0 = touchPoints.get(0);
        ScrollPoint point1 = touchPoints.get(1);
        float x0 = point0.x;
        float x1 = point1.x;
        float centerPointX = (x0 - x1) / 2 + x1;
        float y0 = point0.y;
        float y1 = point1.y;
        float centerPointY = (y0 - y1) / 2 + y1;
        return (float) Math.atan2(point1.y - centerPointY, point1.x - centerPointX);
    }

    private void handleActionDrag() {
        ScrollPoint point = touchPoints.get(0);
        if (dragCallback != null) {
            dragCallback.onDrag(point.originX, point.originY, point.x, point.y);
        }
    }

    /**
     * With no drag callback set, the drag is taken anyway; otherwise the callback's return value
     * decides.
     */
    private boolean handleActionDragStart() {
        if (dragCallback == null) {
            return true;
        }
        ScrollPoint point = touchPoints.get(0);
        return dragCallback.onDragStart(point.originX, point.originY);
    }

    /**
     * Reports the view's current width and height together with the first finger's down position.
     */
    private void handleFirstDown() {
        if (downOrUpCallback != null) {
            ScrollPoint point = touchPoints.get(0);
            downOrUpCallback.onFirstDown(getWidth(), getHeight(), point.x, point.y);
        }
    }

    private void handleLastUp() {
        if (downOrUpCallback != null) {
            downOrUpCallback.onLastUp();
        }
    }

    private boolean handleActionScaleStart() {
        startScaleFingerDistance = (float) touchPoints.get(0).distanceTo(touchPoints.get(1));
        downTheta = getCurrentRotate();
        if (scaleCallback != null) {
            return scaleCallback.onScaleStart();
        }
        return true;
    }

    private void handleScale() {
        // Example: fingers 100 px apart at scale start and 150 px apart now give 1.5; moving them
        // to 50 px apart gives 0.5.
        float scale = (float) touchPoints.get(0).distanceTo(touchPoints.get(1)) / startScaleFingerDistance;
        float theta = getCurrentRotate();
        // Screen y grows downward, so if the second finger moves from straight right of the
        // midpoint (0 rad) to straight below it (π/2 rad), the reported value is -90.
        float degreesTheta = (float) Math.toDegrees(downTheta - theta);
        AppLog.infoAll("handleScale", "theta = " + degreesTheta);

        if (scaleCallback != null) {
            scaleCallback.onScale(scale, degreesTheta);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                touchAction = TOUCH_INIT;
                // Every gesture starts from an empty list and TOUCH_INIT, so nothing from the
                // previous gesture carries over.
                touchPoints.clear();
                touchPoints.add(new ScrollPoint(event.getX(), event.getY()));
                handleFirstDown();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Expiring here keeps the click block below from also firing after a drag or scale.
                if (touchAction == TOUCH_ACTION_DRAG) {
                    if (dragCallback != null) {
                        dragCallback.onDragEnd();
                    }
                    touchAction = TOUCH_EXPIRE;
                } else if (touchAction == TOUCH_ACTION_SCALE) {
                    if (scaleCallback != null) {
                        scaleCallback.onScaleEnd();
                    }
                    touchAction = TOUCH_EXPIRE;
                }

                // Reached with TOUCH_INIT only if no drag or scale claimed the stream. A scale
                // sets TOUCH_EXPIRE on pointer up, or above if the stream is cancelled.
                if (touchAction != TOUCH_EXPIRE) {
                    ScrollPoint point = touchPoints.get(0);
                    if (clickCallback != null) {
                        clickCallback.onClick(point.originX, point.originY);
                    }
                    touchAction = TOUCH_EXPIRE;
                }

                // onLastUp comes after any end or click callback, so receivers see the gesture
                // finish before the release.
                handleLastUp();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int count = event.getPointerCount();
                if (count > 0) {
                    int index = 0;
                    do {
                        // Entries are matched by pointer index. lastX and lastY keep the previous
                        // position before x and y are overwritten, so each point holds both its
                        // latest and previous positions.
                        ScrollPoint activePoint = touchPoints.get(index);
                        float left = event.getX(index);
                        float top = event.getY(index);
                        activePoint.lastX = activePoint.x;
                        activePoint.lastY = activePoint.y;
                        activePoint.x = left;
                        activePoint.y = top;
                        index++;
                    } while (index < count);
                }

                // A stream that has been taken goes straight to its handler. An expired stream
                // only has its positions updated.
                if (touchAction == TOUCH_EXPIRE) {
                    break;
                } else if (touchAction == TOUCH_ACTION_DRAG) {
                    handleActionDrag();
                    break;
                } else if (touchAction == TOUCH_ACTION_SCALE) {
                    handleScale();
                    break;
                }

                if (touchPoints.size() == 1) {
                    ScrollPoint point = touchPoints.get(0);
                    // Example: down at (100,100) and a move to (105,112) gives a y change of 12,
                    // which is above 10, so a drag start is offered. If onDragStart returns false,
                    // the state stays INIT and the check repeats on every later move.
                    final int dragSlop = 10;
                    boolean dragXChange = Math.abs(point.originX - point.x) > dragSlop;
                    boolean dragYChange = (Math.abs(point.originY - point.y) > dragSlop);
                    if (dragXChange || dragYChange) {
                        boolean intercept = handleActionDragStart();
                        if (intercept) {
                            // Stops ancestor views from intercepting the rest of this gesture, so
                            // a scrolling parent cannot take it once a drag has been taken.
                            getParent().requestDisallowInterceptTouchEvent(true);
                            touchAction = TOUCH_ACTION_DRAG;
                        }
                    }
                } else if (touchPoints.size() > 1) {
                    // The start distance and angle are captured again on each attempt. If
                    // onScaleStart returns false, the next move with two or more fingers retries.
                    boolean intercept = handleActionScaleStart();
                    if (intercept) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        touchAction = TOUCH_ACTION_SCALE;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                ScrollPoint point = new ScrollPoint(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()));
                touchPoints.add(point);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Lifting one of exactly two fingers during a scale ends it and expires the
                // stream, so the remaining finger neither drags nor clicks before the next
                // ACTION_DOWN.
                if (touchPoints.size() == 2 && touchAction == TOUCH_ACTION_SCALE) {
                    if (scaleCallback != null) {
                        scaleCallback.onScaleEnd();
                    }
                    touchAction = TOUCH_EXPIRE;
                }
                touchPoints.remove(event.getActionIndex());
                break;
            }
            default: {
                break;
            }
        }

        // Returning true consumes every event, including ACTION_DOWN, so the view keeps receiving
        // the rest of each gesture.
        return true;
    }


    /**
     * The timeline time the preview shows, kept while the timeline scrolls (the adjust panel); the
     * view redraws for it.
     */
    public long timelineTimestamp;

    public final void setTimelineTimestamp(long timestamp) {
        this.timelineTimestamp = timestamp;
        invalidate();
    }

    /**
     * One object fills all four callback slots, and passing null clears them all; each handler
     * checks its own slot for null.
     */
    public final void setCallback(TouchCallback touchCallback) {
        downOrUpCallback = touchCallback;
        dragCallback = touchCallback;
        scaleCallback = touchCallback;
        clickCallback = touchCallback;
    }

    public TrackingAttachTouchView(Context context) {
        this(context, null, 0);
    }

    public TrackingAttachTouchView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TrackingAttachTouchView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public static final class Companion {
    }
}
