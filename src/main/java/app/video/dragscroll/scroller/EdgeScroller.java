/*
 * Animates the view owned by a ScrollDriver with an OverScroller eased by
 * QuintEaseOutInterpolator. startScroll arms the scroller and asks the driver for a frame. On each
 * driver tick the scroller advances, the view is scrolled to the new position and another frame is
 * requested. Once the animation finishes, the idle callback runs instead.
 */
package app.video.dragscroll.scroller;

import android.content.Context;
import android.widget.OverScroller;

import app.util.StringHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class EdgeScroller implements ScrollTickListener {

    public final OverScroller scroller;

    public final ScrollDriver driver;

    public final ScrollEdges edgeProvider;

    public final int[] lastPos;

    public final int[] targetPos;

    public final Function0<Unit> onIdle;

    public EdgeScroller(ScrollEdges scrollEdge, ScrollDriver scrollDriver, Function0<Unit> onScrollIdle) {
        Intrinsics.checkNotNullParameter(scrollEdge, "scrollEdge");
        Intrinsics.checkNotNullParameter(scrollDriver, "scrollDriver");
        Intrinsics.checkNotNullParameter(onScrollIdle, "onScrollIdle");
        this.edgeProvider = scrollEdge;
        this.driver = scrollDriver;
        this.onIdle = onScrollIdle;
        Context context = this.driver.view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        this.scroller = new OverScroller(context, QuintEaseOutInterpolator.INSTANCE);
        this.lastPos = new int[2];
        this.targetPos = new int[2];
        // The contains check keeps this scroller registered only once, so it is ticked once per
        // frame.
        if (!this.driver.tickListeners.contains(this)) {
            this.driver.tickListeners.add(this);
        }
    }

    @Override
    public void tick(ScrollDriver processor) {
        Intrinsics.checkNotNullParameter(processor, "processor");
        if (this.scroller.computeScrollOffset()) {
            this.driver.view.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            this.driver.requestFrame();
            return;
        }
        // onIdle runs on every tick in which the scroller has already finished, not just once.
        this.onIdle.invoke();
    }

    public final float lerpProgress(float start, float end, float min, float max, float target) {
        // Returns 0 for an inverted input or output range, or for a target outside start to end.
        // Otherwise t is the target's fraction of the range; for example, start 0, end 200 and
        // target 50 give t 0.25, which goes with max and min to affineOffset.
        return start > end ? 0.0F : target < start ? 0.0F : target > end ? 0.0F : min > max ? 0.0F : StringHelpers.affineOffset(max, min, (target - start) * 1.0F / (end - start), min);
    }

    public final void startScroll(int toX, int toY, int duration) {
        // Aborting first drops any running animation, so the new one starts from the view's
        // current scroll.
        this.scroller.abortAnimation();
        this.lastPos[0] = toX;
        this.lastPos[1] = toY;
        this.targetPos[0] = toX;
        this.targetPos[1] = toY;
        if (duration <= 0) {
            // OverScroller takes the third and fourth arguments as distances, so the view moves by
            // toX and toY from its current scroll. A non-positive duration uses OverScroller's
            // default duration.
            this.scroller.startScroll(this.driver.getScrollX(), this.driver.getScrollY(), this.targetPos[0], this.targetPos[1]);
        } else {
            this.scroller.startScroll(this.driver.getScrollX(), this.driver.getScrollY(), this.targetPos[0], this.targetPos[1], duration);
        }

        this.driver.requestFrame();
    }
}
