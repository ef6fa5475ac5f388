/*
 * Turns horizontal scroll positions into a 0 to 1 progress between the left and right scroll
 * edges. It reports meaningful changes to a callback that takes the new value, the previous value
 * and a released flag. The last reported value lives in fraction, which is seeded from the
 * constructor's percent and updated only when a report goes out.
 */
package app.vibrate;

import app.video.dragscroll.scroller.ScrollEdges;

import com.eltator.vanilla.activity.video.menu.layer.body.widget.scroll.AbsDragView;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class ScrollProgressListener implements AbsDragView.ScrollCallback {

    public final float threshold;

    public final ScrollEdges edges;

    public final Function3<Float, Float, Boolean, Unit> callback;

    public float fraction;

    public ScrollProgressListener(ScrollEdges edges, float percent, Function3<? super Float, ? super Float, ? super Boolean, Unit> callback) {
        Intrinsics.checkNotNullParameter(edges, "edges");
        this.callback = (Function3<Float, Float, Boolean, Unit>) callback;
        this.threshold = 0.005f;
        this.edges = edges;
        this.fraction = percent;
    }

    @Override
    public void onScrolled(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        float percent;

        // 将横向滚动位置换算为 0~1 的进度
        if (edges.getScrollEdgeLeft() > scrollX) {
            percent = 0.0F;
        } else if (edges.getScrollEdgeRight() < scrollX) {
            percent = 1.0F;
        } else {
            percent = (scrollX - edges.getScrollEdgeLeft()) / (float) (edges.getScrollEdgeRight() - edges.getScrollEdgeLeft());
        }

        boolean isWarning;
        // Reaching either end reports even a tiny step, so the callback sees exactly 0 or 1;
        // elsewhere a change must exceed 0.005. With edges 100 and 300, scrollX 200 gives 0.5, and
        // a previous 0.498 differs by 0.002, so nothing is sent.
        if ((percent == 0.0F || percent == 1.0F) && percent != this.fraction) {
            isWarning = true;
        } else {
            isWarning = Math.abs(percent - this.fraction) > threshold;
        }

        if (isWarning) {
            Function3<Float, Float, Boolean, Unit> function3 = this.callback;
            if (function3 != null) {
                function3.invoke(percent, this.fraction, false);
            }
            this.fraction = percent;
        }
    }

    @Override
    public void onTouchReleased() {
        Function3<Float, Float, Boolean, Unit> function3 = this.callback;
        if (function3 != null) {
            // On release the last reported value is passed as both new and old, with the flag
            // true.
            function3.invoke(this.fraction, this.fraction, true);
        }
    }

    @Override
    public void onIdle() {
    }
}
