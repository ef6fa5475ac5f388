/*
 * Shows a horizontal list in which tapping an item selects it. Taps arrive at notifyListener
 * through ItemClickTouchListener and ItemClickGestureListener. notifyListener either reports a
 * reselection, or records the change and calls selectPosition, which clamps the index and posts
 * SelectPositionAction for the next animation frame. currentPosition and lastPosition hold the
 * shared selection state, and reset zeroes both.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.widget.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.VideoUtils;

public final class SelectedRecyclerView extends RecyclerView {
    private int currentPosition;
    private int lastPosition;
    private OnSelectedListener onSelectedListener;
    private SelectPositionAction selectPositionAction;

    {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        setItemAnimator(null);
        addItemDecoration(new EdgeOffsetDecoration());
        addOnItemTouchListener(new ItemClickTouchListener(this, this));
    }

    public SelectedRecyclerView(Context context) {
        this(context, null);
    }

    public SelectedRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectedRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OnSelectedListener getOnSelectedListener() {
        return onSelectedListener;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    /**
     * Example: with currentPosition 2, a tap on 5 sets lastPosition to 2 and currentPosition to 5
     * and calls onSelectionChanged(5, 2). A second tap on 5 only calls onItemReselected(5).
     */
    void notifyListener(int position) {
        if (currentPosition == position) {
            if (onSelectedListener != null) {
                onSelectedListener.onItemReselected(currentPosition);
            }
            return;
        }
        lastPosition = currentPosition;
        currentPosition = position;
        if (onSelectedListener != null) {
            onSelectedListener.onSelectionChanged(position, lastPosition);
        }
        selectPosition(currentPosition);
    }

    /**
     * Returns without changing anything for a missing or empty adapter. Otherwise the clamped
     * index becomes currentPosition at once, and any earlier pending action is cancelled before
     * the new one is posted.
     */
    public void selectPosition(int index) {
        if (selectPositionAction != null) {
            removeCallbacks(selectPositionAction);
        }

        Adapter<?> adapter = getAdapter();
        int itemCount = adapter == null ? 0 : adapter.getItemCount();
        if (itemCount <= 0) {
            return;
        }
        int maxPosition = itemCount - 1;
        index = Math.max(0, Math.min(maxPosition, index));
        currentPosition = index;
        selectPositionAction = new SelectPositionAction();
        postOnAnimation(selectPositionAction);
    }

    public void reset() {
        // Zeroes both positions without notifying the listener.
        currentPosition = lastPosition = 0;
    }

    private void selectPositionInternal(int position) {
    }

    public final class SelectPositionAction implements Runnable {
        @Override
        public void run() {
            selectPositionInternal(currentPosition);
        }
    }

    /**
     * Receives (new, old) when the selection changes, and the current position when the same item
     * is tapped again.
     */
    public interface OnSelectedListener {
        void onSelectionChanged(int to, int from);

        void onItemReselected(int current);
    }

    /**
     * Adds 30 dp before the first item and after the last. A single item gets only the left inset.
     */
    public final class EdgeOffsetDecoration extends ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            super.getItemOffsets(outRect, view, parent, state);
            LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            Adapter<?> adapter = parent.getAdapter();
            if (adapter == null) {
                return;
            }

            final int vp = layoutManager.getPosition(view);
            if (vp == 0) {
                outRect.left = VideoUtils.dpToPx(30.0F);
            } else if (vp == adapter.getItemCount() - 1) {
                outRect.right = VideoUtils.dpToPx(30.0F);
            }
        }
    }
}
