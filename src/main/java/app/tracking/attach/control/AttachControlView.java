package app.tracking.attach.control;

import androidx.annotation.StringRes;

import app.tracking.adjust.TrackingTransform;
import app.tracking.attach.overlay.OverlayItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

/**
 * The title comes from a string resource id, so titleRes must name a string resource, not raw
 * text.
 */
public interface AttachControlView {
    boolean isVisible();
    void reset();
    void rotate(float angle);
    void setCloseable(boolean closeable);
    void setDraggable(boolean draggable);
    void setLayerItems(List<OverlayItem> items);
    void setLocked(boolean locked);
    void setOnDismiss(Function0<Unit> listener);
    void setPageModel(TrackingTransform trackingTransform);
    void setTitle(@StringRes int titleRes, int value, boolean flag);
    void hide();
    void selectTab(int index);
    TrackingTransform getPageModel();
}
