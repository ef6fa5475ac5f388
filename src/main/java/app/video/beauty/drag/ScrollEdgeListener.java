/*
 * Turns a horizontal scroll offset into a 0 to 1 progress between the provider's left and right
 * edges and reports it to an optional listener. The listener gets the new and previous progress
 * and a flag that is true only when scrolling goes idle. Small moves are filtered by a fixed
 * threshold, but reaching either edge is always reported once. lastProgress is the shared state
 * between scrolling and idle calls.
 */
package app.video.beauty.drag;

import com.eltator.vanilla.activity.video.menu.layer.beauty.widget.scroll.AbsDragView;

import scroll.fling.ScrollEdgeProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

/**
 * 滚动进度监听器
 *
 * 将滚动位置换算为 0~1 的进度并回调
 * threshold -- 触发回调所需的最小进度变化
 */
public final class ScrollEdgeListener implements AbsDragView.ScrollCallback {
    public final float threshold;
    public final ScrollEdgeProvider edges;
    public float lastProgress;
    public final Function3<Float, Float, Boolean, Unit> listener;

    public ScrollEdgeListener(
        ScrollEdgeProvider edges,
        float lastProgress,
        Function3<? super Float, ? super Float, ? super Boolean, Unit> listener
    ) {
        Intrinsics.checkNotNullParameter(edges, "edges");
        this.edges = edges;
        this.listener = (Function3<Float, Float, Boolean, Unit>) listener;
        // Fixed at half a percent; any threshold value passed in by callers is not used.
        this.threshold = 0.005f;
        this.lastProgress = lastProgress;
    }

    /**
     * 滚动空闲时调用
     */
    @Override
    public void onScrollIdle2() {
        final Function3<Float, Float, Boolean, Unit> listener = this.listener;
        if (listener != null) {
            // Reports the last accepted progress as both values with the idle flag, so the
            // listener can commit a final value.
            listener.invoke(lastProgress, lastProgress, true);
        }
    }

    /**
     * 滚动时调用
     */
    @Override
    public void onScrolling(int l, int t, int oldl, int oldt) {
        final float progress;
        // Offsets past either edge clamp to 0 or 1, so the listener never sees values outside that
        // range.
        if (l < edges.getScrollEdgeLeft()) {
            progress = 0.0f;
        } else if (l > edges.getScrollEdgeRight()) {
            progress = 1.0f;
        } else {
            // Example: edges 100 and 300, l = 150 gives 50 / 200 = 0.25.
            progress = ((float) (l - edges.getScrollEdgeLeft())) / ((float) (edges.getScrollEdgeRight() - edges.getScrollEdgeLeft()));
        }

        // 到达边缘且与上次进度不同时，无论变化大小都回调
        boolean edgeChanged = progress == 0.0f || progress == 1.0f;
        if (edgeChanged) {
            // An edge counts only once: sitting at 1 with lastProgress already 1 does not report
            // again.
            edgeChanged = progress != lastProgress;
        }

        // Example: lastProgress 0.25 and progress 0.253 differ by 0.003, below 0.005, so nothing
        // fires and lastProgress stays 0.25; slow drifts add up until they pass the threshold.
        if (edgeChanged || Math.abs(progress - lastProgress) > threshold) {
            Function3<Float, Float, Boolean, Unit> listener = this.listener;
            if (listener != null) {
                listener.invoke(progress, lastProgress, false);
            }
            // Updated even without a listener, so the threshold is always measured from the last
            // accepted value.
            lastProgress = progress;
        }
    }

    @Override
    public void onScrollStart() {
    }
}
