/*
 * Main-thread singleton that owns a horizontal page snap helper and the OrientationHelper that
 * helper caches. getInstance checks the calling thread and creates the single instance on first
 * use. HorizontalSnapHelper is an inner class, so it reads and replaces the cache through its
 * enclosing manager, and helpers made from the same manager share it. Snapping lines up the target
 * view's decorated start with the list's padded start edge.
 */
package app.ui.misc.snap;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Keep;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

@Keep
public final class SnapManager {

    /**
     * Set on the first getInstance call and reused after that.
     */
    public static SnapManager instance;
    /**
     * Cached helper for the last layout manager seen; it is null until the first horizontal snap
     * calculation.
     */
    public OrientationHelper horizontalHelper;

    public SnapManager(DefaultConstructorMarker marker) {
    }

    public static final SnapManager getInstance() {
        // Any thread other than the main one throws here, before the instance is read or created.
        if (!Intrinsics.areEqual(Looper.getMainLooper(), Looper.myLooper())) {
            throw new RuntimeException("Run on UI thread");
        }
        if (instance == null) {
            instance = new SnapManager(null);
        }
        SnapManager manager = instance;
        if (manager != null) {
            return manager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("instance");
        throw null;
    }

    @Keep
    public final class HorizontalSnapHelper extends PagerSnapHelper {

        public HorizontalSnapHelper() {
            super();
            Intrinsics.checkNotNullParameter(SnapManager.this, "this$0");
        }

        @Override
        public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View view) {
            Intrinsics.checkNotNullParameter(layoutManager, "layoutManager");
            Intrinsics.checkNotNullParameter(view, "targetView");
            int[] out = new int[2];
            // Only the horizontal case computes a distance; for a layout that cannot scroll
            // horizontally both entries stay 0, so the result asks for no movement.
            boolean canScroll = layoutManager.canScrollHorizontally();
            if (canScroll) {
                SnapManager manager = SnapManager.this;
                OrientationHelper horizontalHelper = manager.horizontalHelper;
                // The helper is rebuilt when it is missing or bound to another layout manager,
                // since its measurements belong to one layout manager.
                if (horizontalHelper == null || !Intrinsics.areEqual(horizontalHelper.getLayoutManager(), layoutManager)) {
                    OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
                    Intrinsics.checkNotNullExpressionValue(helper, "createHorizontalHelper(layoutManager)");
                    manager.horizontalHelper = helper;
                }
                OrientationHelper horizontalHelper2 = manager.horizontalHelper;
                if (horizontalHelper2 != null) {
                    Objects.requireNonNull(manager);
                    // This is the distance from the view's decorated start to the padded start.
                    // For example, a view starting at 120 px with 16 px start padding gives 104,
                    // which scrolls it left by 104 onto the padded edge. out[1] stays 0, so there
                    // is no vertical movement.
                    int decoratedStart = horizontalHelper2.getDecoratedStart(view) - horizontalHelper2.getStartAfterPadding();
                    out[0] = decoratedStart;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mHorizontalHelper");
                    throw null;
                }
            } else {
                out[1] = 0;
            }
            return out;
        }
    }
}
