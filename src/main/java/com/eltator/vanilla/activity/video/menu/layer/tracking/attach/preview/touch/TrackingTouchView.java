/*
 * Reports a two-finger pinch as a stream of step scale factors to one listener. downPointerMap
 * keeps the last known position of each pointer, and touchType marks whether a pinch is in
 * progress. A second finger going down starts the pinch. Each move compares the current distance
 * between the first two fingers with the previous one and then stores the current positions.
 * Lifting a finger or cancelling the gesture sends a final call with finish set to true.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Objects;

import kotlin.Pair;

public final class TrackingTouchView extends View {

    public interface OnTouchChangedListener {

        void onScaleChanged(float scale, boolean finish);
    }

    public enum TYPE {
        SCALE
    }

    /**
     * Maps a pointer id to that pointer's last recorded position. It is cleared at the start and
     * end of each gesture.
     */
    private final HashMap<Integer, Pair<Float, Float>> downPointerMap = new HashMap<>();

    /**
     * Null means no pinch is in progress, and moves are ignored.
     */
    private TYPE touchType;
    private OnTouchChangedListener mListener;

    public TrackingTouchView(Context context) {
        this(context, null, 0);
    }

    public TrackingTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackingTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL: {
                downPointerMap.clear();
                // A finishing call always carries the neutral factor 1f, so the listener should
                // treat finish=true as an end signal and not as a scale step.
                if (touchType == TYPE.SCALE && mListener != null) {
                    mListener.onScaleChanged(1f, true);
                }
                touchType = null;
                break;
            }
            case MotionEvent.ACTION_UP: {
                downPointerMap.clear();
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                downPointerMap.clear();
                int index = event.getPointerId(event.getActionIndex());
                downPointerMap.put(index, new Pair<>(event.getX(index), event.getY(index)));
                touchType = null;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = event.getActionIndex();
                // Records where the lifting finger left, then ends any pinch in progress. A pinch
                // does not resume unless another finger goes down.
                downPointerMap.put(event.getPointerId(index), new Pair<>(event.getX(index), event.getY(index)));
                if (touchType == TYPE.SCALE && mListener != null) {
                    mListener.onScaleChanged(1f, true);
                }
                touchType = null;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = event.getPointerId(event.getActionIndex());
                downPointerMap.put(index, new Pair<>(event.getX(index), event.getY(index)));
                // Any additional finger switches to a pinch, and the next move begins reporting.
                touchType = TYPE.SCALE;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchType == TYPE.SCALE) {
                    // Needs stored entries under keys 0 and 1, otherwise requireNonNull throws.
                    Pair<Float, Float> downPoint0 = Objects.requireNonNull(downPointerMap.get(0));
                    float x0 = downPoint0.getFirst();
                    float y0 = downPoint0.getSecond();
                    Pair<Float, Float> downPoint1 = Objects.requireNonNull(downPointerMap.get(1));
                    float x1 = downPoint1.getFirst();
                    float y1 = downPoint1.getSecond();
                    double downDis = Math.sqrt(Math.pow((x1 - x0), 2d) + Math.pow((y1 - y0), 2d));

                    float x0Move = event.getX(0);
                    float y0Move = event.getY(0);
                    float x1Move = event.getX(1);
                    float y1Move = event.getY(1);
                    double currentDis = Math.sqrt(Math.pow((x1Move - x0Move), 2d) + Math.pow((y1Move - y0Move), 2d));

                    // Example: stored fingers 100 px apart and now 110 px apart give 1.1; if they
                    // then reach 121 px, the next move gives 1.1 again, so the steps multiply to
                    // the total change.
                    float scaleMove = (float) (currentDis / downDis);
                    if (mListener != null) {
                        mListener.onScaleChanged(scaleMove, false);
                    }

                    // Overwriting the stored positions makes the next ratio relative to this move
                    // and not to where the pinch started.
                    downPointerMap.put(0, new Pair<>(event.getX(0), event.getY(0)));
                    downPointerMap.put(1, new Pair<>(event.getX(1), event.getY(1)));
                }
                break;
            }
            default:
                break;
        }
        // Consumes every event so this view keeps the whole gesture.
        return true;
    }

    public final void setOnTouchChangedListener(OnTouchChangedListener listener) {
        this.mListener = listener;
    }
}
