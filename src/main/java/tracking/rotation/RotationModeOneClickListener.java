/*
 * Selects rotation axis 1 on the fragment when clicked. The ruler is zeroed only if the axis
 * actually changes, so clicking the active axis keeps its value. Any ruler scroll is then halted,
 * the axis label colours are refreshed, and the click is reported to SensorsData analytics. The
 * other two listeners here differ only in the axis value.
 */
package tracking.rotation;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.menu.layer.beauty.widget.scroll.AbsDragView;
import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.rotation.TrackingRotationFragment;
import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.view.TrackingRulerView;

import kotlin.jvm.internal.Intrinsics;

public final class RotationModeOneClickListener implements View.OnClickListener {

    public final TrackingRotationFragment rotationFragment;

    @Override
    public final void onClick(View view) {
        TrackingRotationFragment fragment = this.rotationFragment;
        int defaultAxis = TrackingRotationFragment.DEFAULT_AXIS;
        // This throws if the listener was built with a null fragment.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The old axis must be compared before it is overwritten on the next line, otherwise the
        // reset could never trigger.
        if (fragment.axis != 1) {
            TrackingRulerView trackingRulerView = fragment.rotationRuler;
            if (trackingRulerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rotationRuler");
                throw null;
            }
            // The two false flags are passed to the ruler's setProgress unchanged, so the exact
            // zeroing behaviour depends on that method.
            trackingRulerView.setProgress(0.0f, false, false);
        }
        fragment.axis = 1;
        AbsDragView absDragView = fragment.rotationRuler;
        if (absDragView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rotationRuler");
            throw null;
        }
        // Scrolling stops after the axis switch, so no ruler motion still in progress keeps going
        // under the new axis.
        absDragView.stopScroll();
        // The label colours are refreshed after the axis is assigned, so they reflect axis 1.
        fragment.updateAxisTextColors();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public RotationModeOneClickListener(TrackingRotationFragment trackingRotationFragment) {
        this.rotationFragment = trackingRotationFragment;
    }
}
