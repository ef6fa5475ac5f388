/*
 * Turns a horizontal list into a picker whose selected item is the one the snap helper settles on.
 * The constructor wires the snap helper into this view as a scroll and fling listener, and routes
 * its snap-position callback into selectedPosition and the public listener. A touch on an
 * unselected item is intercepted on ACTION_DOWN and becomes a smooth scroll to that item on
 * ACTION_UP or ACTION_CANCEL. selectPosition defers a programmatic scroll through a posted
 * SelectPositionAction, which selectPositionInternal runs with a SnapSmoothScroller.
 * ScrollFillDecoration pads the first and last items by half the screen width.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.widget.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.VideoUtils;
import app.log.AppLog;

public final class AutoSelectedRecyclerView extends RecyclerView {
    private final AutoSelectedLinearSnapHelper snapHelper;
    private OnItemAutoSelectedListener onItemAutoSelectedListener;
    /**
     * Last position reported by the snap helper, and -1 until the first report. Taps and
     * selectPosition calls that target this position are skipped.
     */
    private int selectedPosition;
    /**
     * Child touched on ACTION_DOWN whose position differs from the selected one. onTouchEvent
     * scrolls to it; it is null otherwise.
     */
    private View snapChild;
    /**
     * Space that ScrollFillDecoration adds before the first item and after the last. It is half
     * the screen width, e.g. 540 px on a 1080 px wide screen.
     */
    private int scrollFill;
    private int startScrollFill;
    private int endScrollFill;
    /**
     * Clamped target stored by selectPosition and read only when the posted action runs. It is
     * reset to -1 afterward.
     */
    private int readyToSelectedPosition;
    private SelectPositionAction selectPositionAction;

    public AutoSelectedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.scrollFill = VideoUtils.getScreenWidth(context) / 2;
        this.selectedPosition = -1;
        this.readyToSelectedPosition = -1;

        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addItemDecoration(new ScrollFillDecoration());
        snapHelper = new AutoSelectedLinearSnapHelper();

        // Detach the snap helper from any previous list and track scrolling of this one
        RecyclerView previousSnapRecyclerView = snapHelper.recyclerView2;
        if (previousSnapRecyclerView != null) {
            previousSnapRecyclerView.removeOnScrollListener(snapHelper.scrollListener2);
            snapHelper.listener = null;
        }
        snapHelper.lastPosition = -1;
        // smoothScrollToChild and selectPositionInternal scroll through this second list
        // reference, so it must point at this view.
        snapHelper.recyclerView2 = this;
        addOnScrollListener(snapHelper.scrollListener2);

        // Install the snap helper as fling listener and snap to the nearest child
        RecyclerView previousRecyclerView = snapHelper.recyclerView;
        if (previousRecyclerView != this) {
            if (previousRecyclerView != null) {
                previousRecyclerView.removeOnScrollListener(snapHelper.scrollListener);
                snapHelper.recyclerView.setOnFlingListener(null);
            }
            snapHelper.recyclerView = this;
            // Only one OnFlingListener can be set on a RecyclerView, so an existing one is
            // rejected rather than silently replaced by the snap helper.
            if (getOnFlingListener() != null) {
                throw new IllegalStateException("An instance of OnFlingListener already set.");
            }
            snapHelper.recyclerView.addOnScrollListener(snapHelper.scrollListener);
            snapHelper.recyclerView.setOnFlingListener(snapHelper);
            new Scroller(snapHelper.recyclerView.getContext(), new DecelerateInterpolator());
            RecyclerView attachedRecyclerView = snapHelper.recyclerView;
            if (attachedRecyclerView != null) {
                LayoutManager layoutManager = attachedRecyclerView.getLayoutManager();
                if (layoutManager != null) {
                    View snapView = snapHelper.findSnapView(layoutManager);
                    if (snapView != null) {
                        // Smooth-scrolls so that the child closest to the middle reaches its snap
                        // spot, and skips the scroll when both offsets are already zero.
                        int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, snapView);
                        if (distance[0] != 0 || distance[1] != 0) {
                            snapHelper.recyclerView.smoothScrollBy(distance[0], distance[1]);
                        }
                    }
                }
            }
        }

        // The helper reports (lastPosition, currentPosition), while the public listener receives
        // (newPosition, previousPosition), so the argument order is swapped here.
        snapHelper.listener = new AutoSelectedLinearSnapHelper.SnapPositionListener() {
            @Override
            public void onSnapPositionChanged(int lastPosition, int currentPosition) {
                selectedPosition = currentPosition;
                AppLog.infoAll("AutoSelectedRecyclerView", "select = " + currentPosition);
                if (onItemAutoSelectedListener != null) {
                    onItemAutoSelectedListener.onItemAutoSelected(currentPosition, lastPosition);
                }
            }
        };
        // With no item animator, adapter changes show up without the default item animations.
        setItemAnimator(null);
    }

    public AutoSelectedRecyclerView(Context context) {
        this(context, null);
    }

    public AutoSelectedRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (selectPositionAction != null) {
            removeCallbacks(selectPositionAction);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (super.onInterceptTouchEvent(event)) {
            snapChild = null;
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                snapChild = null;
                LayoutManager layoutManager = getLayoutManager();
                if (layoutManager == null) {
                    return false;
                }
                View touchedChild = findChildByX(event.getX());
                if (touchedChild == null) {
                    return false;
                }
                if (layoutManager.getPosition(touchedChild) != selectedPosition) {
                    snapChild = touchedChild;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean result = super.onTouchEvent(e);
        boolean toSmoothScroll = e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL;
        toSmoothScroll = toSmoothScroll && getScrollState() == SCROLL_STATE_IDLE && snapChild != null;
        if (toSmoothScroll) {
            stopScroll();
            smoothScrollToChild(snapChild);
        }
        return result;
    }

    public void setOnItemAutoSelectedListener(OnItemAutoSelectedListener onItemAutoSelectedListener) {
        this.onItemAutoSelectedListener = onItemAutoSelectedListener;
    }

    /**
     * Returns the first attached child whose left-to-right span contains x, with inclusive bounds.
     * A point on the edge shared by two children therefore picks the earlier child, and the result
     * is null when no child covers x.
     */
    private View findChildByX(float x) {
        int childCount = getChildCount();
        if (childCount > 0) {
            int i = 0;
            do {
                View child = getChildAt(i);
                if (x >= child.getLeft() && x <= child.getRight()) {
                    return child;
                }
            } while (++i < childCount);
        }
        return null;
    }

    /**
     * Asks the snap helper for the offset that brings child to its snap spot and smooth-scrolls
     * the helper's list by it. Nothing happens when the offset is zero or when no list or layout
     * manager is attached.
     */
    private void smoothScrollToChild(View child) {
        RecyclerView snapRecyclerView = snapHelper.recyclerView2;
        if (snapRecyclerView != null) {
            LayoutManager layoutManager = snapRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, child);
                if (distance[0] != 0 || distance[1] != 0) {
                    snapRecyclerView.smoothScrollBy(distance[0], distance[1]);
                }
            }
        }
    }

    /**
     * Cancels any pending request first, even when the call then returns because the index is
     * already selected. The index is clamped to the adapter range: for ten items 12 becomes 9 and
     * -3 becomes 0, and an empty or missing adapter maps every index to 0. The scroll itself runs
     * later on the UI thread through post, so only the newest request takes effect.
     */
    public void selectPosition(int index) {
        if (selectPositionAction != null) {
            removeCallbacks(selectPositionAction);
        }

        Adapter<?> adapter = getAdapter();
        int maxPosition = (adapter == null) ? 0 : adapter.getItemCount() - 1;
        index = Math.max(0, Math.min(maxPosition, index));
        if (selectedPosition == index) {
            return;
        }
        readyToSelectedPosition = index;
        selectPositionAction = new SelectPositionAction();
        post(selectPositionAction);
    }

    /**
     * Clamps again because the adapter can change between post and run. A scroller is built only
     * when the layout manager implements ScrollVectorProvider, as LinearLayoutManager does;
     * otherwise nothing scrolls, and the pending target is cleared either way.
     */
    private void selectPositionInternal(int index) {
        Adapter<?> adapter = getAdapter();
        int maxPosition = (adapter == null) ? 0 : adapter.getItemCount() - 1;
        index = Math.max(0, Math.min(maxPosition, index));
        RecyclerView snapRecyclerView = snapHelper.recyclerView2;
        if (snapRecyclerView != null) {
            LayoutManager layoutManager = snapRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                RecyclerView scrollerRecyclerView = snapHelper.recyclerView2;
                SmoothScroller scroller = null;
                if (scrollerRecyclerView != null && layoutManager instanceof SmoothScroller.ScrollVectorProvider) {
                    Context context = scrollerRecyclerView.getContext();
                    scroller = new SnapSmoothScroller(scrollerRecyclerView, snapHelper, context);
                }
                if (scroller != null) {
                    scroller.setTargetPosition(index);
                    layoutManager.startSmoothScroll(scroller);
                }
            }
        }
        readyToSelectedPosition = -1;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter<?> previousAdapter = getAdapter();
        if (previousAdapter != null) {
            previousAdapter.unregisterAdapterDataObserver(dataOb);
        }
        super.setAdapter(adapter);
        adapter = getAdapter();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataOb);
        }
    }

    private final AdapterObserver dataOb = new AdapterObserver();

    public int getStartScrollFill() {
        return startScrollFill;
    }

    public int getEndScrollFill() {
        return endScrollFill;
    }

    public void setStartScrollFill(int startScrollFill) {
        this.startScrollFill = startScrollFill;
    }

    public void setEndScrollFill(int endScrollFill) {
        this.endScrollFill = endScrollFill;
    }

    /**
     * Adds scrollFill to the left of position 0 and to the right of the last position. With a
     * single item only the left fill applies, because position 0 is checked first.
     */
    public final class ScrollFillDecoration extends ItemDecoration {
        public ScrollFillDecoration() {
        }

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
                outRect.left = scrollFill;
            } else if (vp == adapter.getItemCount() - 1) {
                outRect.right = scrollFill;
            }
        }
    }

    /**
     * Uses readyToSelectedPosition as it is when the action runs, not as it was when the action
     * was posted.
     */
    public final class SelectPositionAction implements Runnable {
        public SelectPositionAction() {
        }

        @Override
        public void run() {
            selectPositionInternal(readyToSelectedPosition);
        }
    }

    /**
     * Called on every snap-position change with the new position first and the previous one
     * second.
     */
    public interface OnItemAutoSelectedListener {
        void onItemAutoSelected(int newPosition, int previousPosition);
    }
}
