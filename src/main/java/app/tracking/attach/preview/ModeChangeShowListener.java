/*
 * Animation callback that fades the fragment's video container in during a tracking mode change.
 * At the start the container is made visible with alpha 0, so the fade begins from fully
 * transparent. Each update sets alpha to the progress value. At the end the animations are removed
 * and the container is fixed at visible and fully opaque. The start and end callbacks sit inside
 * the set and cleared page stage calls.
 */
package app.tracking.attach.preview;

import android.view.View;

import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview.TrackingAttachPreviewFragment;
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview.TrackingModeChangeAnimatorView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ModeChangeShowListener implements TrackingModeChangeAnimatorView.AnimateCallback {

    public final Function0<Unit> startCallback;
    public final TrackingAttachPreviewFragment fragment;
    public final Function0<Unit> endCallback;

    public ModeChangeShowListener(Function0<Unit> function0, TrackingAttachPreviewFragment trackingAttachPreviewFragment, Function0<Unit> function02) {
        this.startCallback = function0;
        this.fragment = trackingAttachPreviewFragment;
        this.endCallback = function02;
    }

    @Override
    public void onAnimationStart2() {
        // The page stage is set while the mode change animates and cleared when it ends.
        fragment.getOnPageStageSet().invoke();
        this.startCallback.invoke();
        fragment.getVideoContainer().setVisibility(View.VISIBLE);
        fragment.getVideoContainer().setAlpha(0.0f);
    }

    @Override
    public void onAnimationUpdate(float f) {
        // Alpha follows progress directly. For example, f 0.4 gives alpha 0.4.
        fragment.getVideoContainer().setAlpha(f);
    }

    @Override
    public void onAnimationEnd2() {
        TrackingModeChangeAnimatorView trackingModeChangeAnimatorView = this.fragment.modeChangeAnimationView;
        trackingModeChangeAnimatorView.removeModeChangeAnimations();
        // Visibility and alpha are forced to their final values, so the container ends fully shown
        // even if the last update stopped short of 1.
        fragment.getVideoContainer().setVisibility(View.VISIBLE);
        fragment.getVideoContainer().setAlpha(1.0f);
        this.endCallback.invoke();
        fragment.getOnPageStageCleared().invoke();
    }
}
