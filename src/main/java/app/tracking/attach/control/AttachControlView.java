/*
 * Contract for the attach control panel. It covers showing or hiding state, locking, enabling and
 * rotating the panel, and listing overlay instances and a selected position. It also covers
 * loading, error and cancel displays, and reading or applying a TrackingTransform adjustment.
 */
package app.tracking.attach.control;

import androidx.annotation.StringRes;

import app.tracking.adjust.TrackingTransform;
import app.tracking.attach.overlay.OverlayItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

public interface AttachControlView {
    boolean isVisible();
    void reset();
    void rotate(float angle);
    void setCloseable(boolean closeable);
    void setControlEnable(boolean enable);
    void showInstances(List<OverlayItem> items);
    void setLocked(boolean locked);
    /**
     * retry is a Kotlin no-argument callback that the error view can invoke.
     */
    void showErrorView(Function0<Unit> retry);
    void updateAdjust(TrackingTransform adjust);
    void refreshLoading(@StringRes int resId, int progress, boolean show);
    void showCancelView();
    void setSelectPosition(int position);
    TrackingTransform copyAdjust();

    boolean isPreviewMode();
}
