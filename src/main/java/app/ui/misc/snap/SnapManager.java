package app.ui.misc.snap;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import i.Keep2;
import i.s.b.DefaultConstructorMarker;
import i.s.b.Intrinsics;

import java.util.Objects;

@Keep2
public final class SnapManager {

    public static SnapManager instance;
    public OrientationHelper horizontalHelper;

    public SnapManager(DefaultConstructorMarker marker) {
    }

    /**
     * A lazy singleton for the main thread only. The thread check is why the unsynchronized null
     * check is enough.
     */
    public static final SnapManager getInstance() {
        if (!Intrinsics.a(Looper.getMainLooper(), Looper.myLooper())) {
            throw new RuntimeException("Run on UI thread");
        }
        if (instance == null) {
            instance = new SnapManager(null);
        }
        SnapManager manager = instance;
        if (manager != null) {
            return manager;
        }
        Intrinsics.n("instance");
        throw null;
    }

    @Keep2
    public final class HorizontalSnapHelper extends PagerSnapHelper {

        public HorizontalSnapHelper() {
            super();
            Intrinsics.e(SnapManager.this, "this$0");
        }

        @Override
        public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View view) {
            Intrinsics.e(layoutManager, "layoutManager");
            Intrinsics.e(view, "targetView");
            int[] out = new int[2];
            boolean canScroll = layoutManager.canScrollHorizontally();
            if (canScroll) {
                SnapManager manager = SnapManager.this;
                OrientationHelper horizontalHelper = manager.horizontalHelper;
                // One cached horizontal helper serves every snap helper of this manager. It is
                // rebuilt whenever a different layout manager asks, so lists that take turns
                // recreate it on each call.
                if (horizontalHelper == null || !Intrinsics.a(horizontalHelper.getLayoutManager(), layoutManager)) {
                    OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
                    Intrinsics.d(helper, "createHorizontalHelper(layoutManager)");
                    manager.horizontalHelper = helper;
                }
                OrientationHelper horizontalHelper2 = manager.horizontalHelper;
                if (horizontalHelper2 != null) {
                    Objects.requireNonNull(manager);
                    // For example, a decorated start of 120 px with 16 px start padding gives a
                    // scroll of 104 px. A negative value scrolls back.
                    int decoratedStart = horizontalHelper2.getDecoratedStart(view) - horizontalHelper2.getStartAfterPadding();
                    out[0] = decoratedStart;
                } else {
                    Intrinsics.n("mHorizontalHelper");
                    throw null;
                }
            } else {
                // Vertical layouts never snap: both entries stay 0.
                out[1] = 0;
            }
            return out;
        }
    }
}
