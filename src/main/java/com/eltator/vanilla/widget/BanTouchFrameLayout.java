/*
 * FrameLayout that can either swallow every touch or pass taps that miss its children on to
 * another view. When touchable is false, onInterceptTouchEvent takes every event from the children
 * and onTouchEvent consumes it, so the children get nothing. Otherwise, once an external listener
 * is set, down, up and cancel events that land outside every child are copied, shifted and
 * dispatched to the view in the listener's panel. The layout still handles the original event
 * itself.
 */
package com.eltator.vanilla.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.editor.selector.VideoEditContext;
import app.editor.clip.action.BanTouchListener;

public class BanTouchFrameLayout extends FrameLayout {
    /**
     * Starts as true. Setting it to false blocks the children and makes this layout consume every
     * event.
     */
    private boolean touchable = true;
    /**
     * Only read in onTouchEvent, where the object must really be a BanTouchListener.
     */
    private ExternalTouchListener mExternalTouchListener;

    public BanTouchFrameLayout(@NonNull Context context) {
        super(context);
    }

    public BanTouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BanTouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable) return true;

        if (mExternalTouchListener != null) {
            // Any ExternalTouchListener implementation other than BanTouchListener throws
            // ClassCastException at this cast.
            BanTouchListener listener = (BanTouchListener) mExternalTouchListener;
            int action = event.getActionMasked();
            // Only down, up and cancel are forwarded. Move events are not, so the target sees
            // where a gesture starts and ends but not the drag between.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL) {
                float x = event.getX();
                float y = event.getY();
                boolean outsideChildren = true;
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    // Child bounds are in this layout's coordinates, the same space as the event's
                    // x and y. For example, a child at left 10, top 0, 50 by 50 covers x 10 to 60.
                    RectF bounds = new RectF(child.getLeft(), child.getTop(),
                            child.getLeft() + child.getWidth(), child.getTop() + child.getHeight());
                    if (bounds.contains(x, y)) {
                        outsideChildren = false;
                        break;
                    }
                }
                // touches that hit no child go to the target view, shifted up by this layout's height
                if (outsideChildren) {
                    // Copying keeps the offset off the original event, which this layout goes on
                    // to handle.
                    MotionEvent shiftedEvent = MotionEvent.obtain(event);
                    // With a layout height of 200, a touch at y 30 reaches the target at y -170.
                    shiftedEvent.offsetLocation(0.0F, -(float) getHeight());
                    VideoEditContext editContext = listener.panel;
                    if (editContext != null) {
                        View targetView = editContext.view;
                        if (targetView != null) {
                            targetView.dispatchTouchEvent(shiftedEvent);
                        }
                    }
                }
            }
        }
        // The original event reaches FrameLayout every time, whether or not a copy was forwarded.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting everything sends any gesture already under way in a child an ACTION_CANCEL,
        // and later events come here instead.
        if (!touchable) return true;
        return super.onInterceptTouchEvent(ev);
    }

    public void setExternalTouchListener(ExternalTouchListener externalTouchListener) {
        mExternalTouchListener = externalTouchListener;
    }

    /**
     * An empty marker type. onTouchEvent casts the listener to BanTouchListener to reach its
     * panel.
     */
    public interface ExternalTouchListener {
    }
}
