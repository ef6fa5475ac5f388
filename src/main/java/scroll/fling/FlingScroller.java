/*
 * Animates a view's scroll position with an OverScroller on the ease-out quint curve, stepping it
 * once per animation frame through a ScrollDriver. The constructor registers this instance with
 * the driver's listeners only if it is not already there. startFling aborts any running animation,
 * starts a relative scroll from the view's current offset and requests a frame. Each onFrame
 * applies the scroller's current position to the view and requests the next frame; once the
 * scroller reports it has finished, onFrame calls onScrollIdle instead.
 */
package scroll.fling;

import android.content.Context;
import android.widget.OverScroller;

import app.util.StringHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class FlingScroller implements FrameListener {

    public final Function0<Unit> onScrollIdle;

    public final ScrollEdgeProvider scrollEdge;

    public final ScrollDriver scrollDriver;

    public final OverScroller scroller;

    public final int[] origin = new int[2];
    public final int[] target = new int[2];

    public FlingScroller(ScrollEdgeProvider scrollEdgeProvider, ScrollDriver scrollDriver, Function0<Unit> onScrollIdle) {
        Intrinsics.checkNotNullParameter(scrollEdgeProvider, "scrollEdge");
        Intrinsics.checkNotNullParameter(scrollDriver, "scrollDriver");
        Intrinsics.checkNotNullParameter(onScrollIdle, "onScrollIdle");
        this.scrollEdge = scrollEdgeProvider;
        this.scrollDriver = scrollDriver;
        this.onScrollIdle = onScrollIdle;
        Context context = scrollDriver.view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        this.scroller = new OverScroller(context, EaseOutQuintInterpolator.INSTANCE);
        Intrinsics.checkNotNullParameter(this, "listener");
        if (!scrollDriver.listeners.contains(this)) {
            scrollDriver.listeners.add(this);
        }
    }

    @Override // scroll.fling.FrameListener
    public void onFrame(ScrollDriver scrollDriver) {
        Intrinsics.checkNotNullParameter(scrollDriver, "processor");
        if (this.scroller.computeScrollOffset()) {
            this.scrollDriver.view.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            this.scrollDriver.requestFrame();
        } else {
            this.onScrollIdle.invoke();
        }
    }

    /**
     * i and i2 are passed as startScroll's deltas, so the view moves by (i, i2) from where it is
     * rather than to (i, i2); for example, scrollX 100 with i = 50 ends at 150. A positive i3 is
     * the duration in milliseconds; otherwise the scroller's default duration is used.
     */
    public final void startFling(int i, int i2, int i3) {
        this.scroller.abortAnimation();
        int[] iArr = this.origin;
        iArr[0] = i;
        iArr[1] = i2;
        int[] iArr2 = this.target;
        iArr2[0] = i;
        iArr2[1] = i2;
        if (i3 > 0) {
            this.scroller.startScroll(this.scrollDriver.scrollX(), this.scrollDriver.scrollY(), this.target[0], this.target[1], i3);
        } else {
            this.scroller.startScroll(this.scrollDriver.scrollX(), this.scrollDriver.scrollY(), this.target[0], this.target[1]);
        }
        this.scrollDriver.requestFrame();
    }

    /**
     * Returns 0 when f exceeds f2, when f5 lies outside f..f2, or when f3 exceeds f4. Otherwise it
     * passes the fraction of f5 through f..f2 to affineOffset with f4 and f3; for example, f = 0,
     * f2 = 10 and f5 = 5 give 0.5.
     */
    public final float mapRange(float f, float f2, float f3, float f4, float f5) {
        if (f > f2) {
            return 0.0f;
        }
        if (!(f5 < f) && !(f5 > f2)) {
            if (f3 > f4) {
                return 0.0f;
            }
            return StringHelpers.affineOffset(f4, f3, (f5 - f) * 1.0f / (f2 - f), f3);
        }
        return 0.0f;
    }
}
