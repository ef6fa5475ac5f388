/*
 * Animation callback that fades the fragment's video container out during a tracking mode change.
 * The start callback runs after the page stage is set. Each update lowers alpha as progress rises.
 * At the end the animations are removed and the container is hidden and reset to full alpha. The
 * end callback runs before the page stage is cleared.
 */
package app.tracking.attach.preview;

import android.view.View;

import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview.TrackingAttachPreviewFragment;
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview.TrackingModeChangeAnimatorView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ModeChangeHideListener implements TrackingModeChangeAnimatorView.AnimateCallback {

    public final Function0<Unit> startCallback;
    public final TrackingAttachPreviewFragment fragment;
    public final Function0<Unit> endCallback;

    public ModeChangeHideListener(Function0<Unit> function0, TrackingAttachPreviewFragment trackingAttachPreviewFragment, Function0<Unit> function02) {
        this.startCallback = function0;
        this.fragment = trackingAttachPreviewFragment;
        this.endCallback = function02;
    }

    @Override
    public void onAnimationStart2() {
        // The page stage is set while the mode change animates and cleared when it ends.
        fragment.getOnPageStageSet().invoke();
        this.startCallback.invoke();
    }

    @Override
    public void onAnimationUpdate(float f) {
        // Alpha is the inverse of progress. For example, f 0.25 gives alpha 0.75, and f 1 makes
        // the container fully transparent.
        fragment.getVideoContainer().setAlpha(1.0f - f);
    }

    @Override
    public void onAnimationEnd2() {
        TrackingModeChangeAnimatorView trackingModeChangeAnimatorView = this.fragment.modeChangeAnimationView;
        trackingModeChangeAnimatorView.removeModeChangeAnimations();
        fragment.getVideoContainer().setVisibility(View.GONE);
        // Alpha goes back to 1 after hiding, so the container is not left transparent when it is
        // next made visible.
        fragment.getVideoContainer().setAlpha(1.0f);
        this.endCallback.invoke();
        fragment.getOnPageStageCleared().invoke();
    }
}
