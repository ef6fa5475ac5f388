/*
 * Runnable that limits the size of an ExportGenerateFragment's thumbnail view. The maximum width
 * follows the measured width of the fragment's constraint layout, minus 40 dp. The maximum height
 * is the screen height in dp minus a fixed 480 dp. It logs the resulting maximum height. Because
 * it reads the layout's measured width, it must run after measurement.
 */
package app.export.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.core.VideoUtils;
import app.log.AppLog;

import com.eltator.vanilla.activity.export.ExportGenerateFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailSizeRunnable implements Runnable {

    public final ExportGenerateFragment fragment;

    public ThumbnailSizeRunnable(ExportGenerateFragment exportGenerateFragment) {
        this.fragment = exportGenerateFragment;
    }

    @Override
    public final void run() {
        ExportGenerateFragment fragment = this.fragment;
        int defaultState = ExportGenerateFragment.defaultState;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        ImageView thumbnail = fragment.thumbnail;
        if (thumbnail == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mThumbnail");
            throw null;
        }
        ViewGroup constraintLayout = fragment.constraintLayout;
        if (constraintLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mConstraintLayout");
            throw null;
        }
        // Example: a 1080 px wide layout where dpToPx(40) gives 120 px lets the thumbnail be at
        // most 960 px wide.
        thumbnail.setMaxWidth(constraintLayout.getMeasuredWidth() - app.core.VideoUtils.dpToPx(40.0f));
        ImageView thumbnail2 = fragment.thumbnail;
        if (thumbnail2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mThumbnail");
            throw null;
        }
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        // Dividing the screen height in pixels by the system density gives dp, and 480 dp are then
        // subtracted. Example: 2400 px at density 3 gives 800 - 480 = 320 dp.
        float dpHeight = VideoUtils.getScreenHeight(context) / Resources.getSystem().getDisplayMetrics().density - 480;
        Context appContext = app.core.VideoUtils.appContext;
        Intrinsics.checkNotNullExpressionValue(appContext, "sAppContext");
        Intrinsics.checkNotNullParameter(appContext, "context");
        // A screen of 480 dp or less leaves no positive budget, so the height is left unbounded
        // with Integer.MAX_VALUE.
        thumbnail2.setMaxHeight(dpHeight > 0 ? VideoUtils.dpToPxWithContext(appContext, dpHeight) : Integer.MAX_VALUE);
        ImageView thumbnail3 = fragment.thumbnail;
        if (thumbnail3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mThumbnail");
            throw null;
        }
        AppLog.debug("ExportGenerateFragment", Intrinsics.stringPlus("最大高度: ", thumbnail3.getMaxHeight()));
    }
}
