package com.eltator.vanilla.activity.ralmevel.slide;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag selection over the sentence list of the text-based quick cut. While the list is in
 * multi-select (slideState 1), a long press calls startDragSelect: from then on (slideState 2)
 * every row between the start row and the row under the finger is reported as selected, rows
 * the finger leaves again as unselected, until the finger lifts (back to slideState 1). Near the
 * top or bottom edge (the hotspots) the list scrolls on its own while edgeScrollEnabled is set.
 */
public class DragSelectTouchHelper {

    private static final String TAG = "DragSelectTouchHelper";
    private static final int EDGE_SCROLL_STEP = 16;

    /** Receives the selection changes of a drag. */
    public abstract static class Callback {
        /** Returns whether the change was applied. */
        public abstract boolean onSelectChange(int position, boolean isChecked);

        public void onSelectStart(int position) {
        }

        public void onSelectEnd(int position) {
        }
    }

    /** Logs the drag state changes: 0 off, 1 ready (multi-select), 2 dragging. */
    public static final class StateTransition {
        private StateTransition() {
        }

        public static void onTransition(int from, int to) {
            Log.d(TAG, "slide state " + from + " -> " + to);
        }
    }

    public final Callback callback;
    public RecyclerView hostView;
    public int slideState;
    public boolean edgeScrollEnabled;

    private int hotspotOffset;
    private int hotspotHeight;
    private int topHotspotTop = -1;
    private int topHotspotBottom = -1;
    private int bottomHotspotTop = -1;
    private int bottomHotspotBottom = -1;

    private int startPosition = RecyclerView.NO_POSITION;
    private int endPosition = RecyclerView.NO_POSITION;
    private float lastY;

    public DragSelectTouchHelper(@NonNull Callback callback) {
        this.callback = callback;
    }

    /** The hotspots start offset px inside the list's top and bottom edges and are height px high. */
    public void setHotspot(int offset, int height) {
        this.hotspotOffset = offset;
        this.hotspotHeight = height;
    }

    /** Places the hotspots for a list of the given height. */
    public void initWithHeight(int height) {
        topHotspotTop = hotspotOffset;
        topHotspotBottom = hotspotOffset + hotspotHeight;
        bottomHotspotTop = height - hotspotOffset - hotspotHeight;
        bottomHotspotBottom = height - hotspotOffset;
    }

    /** Starts a drag at the given row; only while the list is ready for it (slideState 1). */
    public boolean startDragSelect(int position) {
        if (slideState != 1 || hostView == null) {
            return false;
        }
        StateTransition.onTransition(slideState, 2);
        slideState = 2;
        startPosition = position;
        endPosition = position;
        callback.onSelectStart(position);
        callback.onSelectChange(position, true);
        return true;
    }

    /** Leaves multi-select: any drag ends and the helper stops reacting. */
    public void deactivate() {
        if (slideState == 2) {
            callback.onSelectEnd(endPosition);
        }
        StateTransition.onTransition(slideState, 0);
        slideState = 0;
        startPosition = RecyclerView.NO_POSITION;
        endPosition = RecyclerView.NO_POSITION;
    }

    public final RecyclerView.OnItemTouchListener itemTouchListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            return slideState == 2;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (slideState != 2) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    lastY = e.getY();
                    updateSelection(rv, e.getX(), lastY);
                    if (edgeScrollEnabled) {
                        scrollAtEdge(rv, lastY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    callback.onSelectEnd(endPosition);
                    StateTransition.onTransition(slideState, 1);
                    slideState = 1;
                    startPosition = RecyclerView.NO_POSITION;
                    endPosition = RecyclerView.NO_POSITION;
                    break;
                default:
                    break;
            }
        }
    };

    public final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (bottom - top != oldBottom - oldTop) {
                initWithHeight(bottom - top);
            }
        }
    };

    /** Rows newly inside [start, current] become selected, rows that left it unselected. */
    private void updateSelection(RecyclerView rv, float x, float y) {
        View child = rv.findChildViewUnder(x, y);
        if (child == null) {
            return;
        }
        int position = rv.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION || position == endPosition) {
            return;
        }
        int oldLow = Math.min(startPosition, endPosition);
        int oldHigh = Math.max(startPosition, endPosition);
        int newLow = Math.min(startPosition, position);
        int newHigh = Math.max(startPosition, position);
        for (int i = Math.min(oldLow, newLow); i <= Math.max(oldHigh, newHigh); i++) {
            boolean wasIn = i >= oldLow && i <= oldHigh;
            boolean isIn = i >= newLow && i <= newHigh;
            if (wasIn != isIn) {
                callback.onSelectChange(i, isIn);
            }
        }
        endPosition = position;
    }

    private void scrollAtEdge(RecyclerView rv, float y) {
        if (topHotspotBottom < 0) {
            return;
        }
        if (y >= topHotspotTop && y <= topHotspotBottom) {
            rv.scrollBy(0, -EDGE_SCROLL_STEP);
        } else if (y >= bottomHotspotTop && y <= bottomHotspotBottom) {
            rv.scrollBy(0, EDGE_SCROLL_STEP);
        }
    }
}
