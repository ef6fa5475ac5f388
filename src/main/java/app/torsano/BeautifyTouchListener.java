/*
 * Handles touches on the leg-beautify view: a press switches the leg filter to a zoom of 1.0, and
 * a release or cancel restores the current leg's zoom. While the owning layer is frozen, every
 * touch is consumed with no effect. A press freezes the ruler, stops its scroll, sets the
 * presenter's hasOverlay flag and gives the filter zoom 1.0 with the current leg's bottom and top.
 * A release or cancel unfreezes the ruler, clears hasOverlay and restores the current leg's zoom,
 * bottom and top. Both paths refresh playback only when the presenter is not animating, and both
 * throw if the binding or filter is still unset.
 */
package app.torsano;

import android.view.MotionEvent;
import android.view.View;

import app.filter.leg.LegAdjustFilter;

import com.eltator.vanilla.databinding.LayoutMenuBeautifyBodyBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds only its layer and reads the frozen flag, binding and presenter at event time, so changes
 * to the layer between events take effect on the next one.
 */
public final class BeautifyTouchListener implements View.OnTouchListener {
    public final BeautifyLegLayer owner;

    public BeautifyTouchListener(BeautifyLegLayer beautifyLegLayer) {
        this.owner = beautifyLegLayer;
    }

    /**
     * Always returns true, even while frozen, so every event is consumed and the view keeps being
     * sent the rest of each gesture.
     */
    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        BeautifyLegLayer beautifyLegLayer = this.owner;
        Intrinsics.checkNotNullParameter(beautifyLegLayer, "this$0");
        // A frozen layer ignores events entirely and leaves ruler, presenter and filter as they
        // are, so a press made before freezing is not undone by a release made after it.
        if (!beautifyLegLayer.frozen) {
            int action = motionEvent.getAction();
            // getAction() is not masked. Moves and extra-pointer actions never match and do
            // nothing.
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    LayoutMenuBeautifyBodyBinding binding = beautifyLegLayer.binding;
                    if (binding != null) {
                        binding.rulerView.freeze(false);
                        PrettifyLegPresenter prettifyLegPresenter = beautifyLegLayer.presenter;
                        // The release path mirrors the press path below, but it clears hasOverlay,
                        // unfreezes the ruler and restores the leg's own zoom instead of 1.0. For
                        // example, a zoom of 1.3 shown as 1.0 while held returns to 1.3.
                        prettifyLegPresenter.hasOverlay = false;
                        LegAdjustFilter legAdjustFilter = prettifyLegPresenter.prettifyLegFx;
                        if (legAdjustFilter != null) {
                            // manualMode is set to true on release as well as on press, and is
                            // never cleared here.
                            legAdjustFilter.manualMode = true;
                            // The filter is re-read from the presenter before each setter, and any
                            // null read throws the uninitialized-property error for mPrettifyLegFx
                            // after the ruler and hasOverlay have already been changed.
                            LegAdjustFilter legAdjustFilter2 = prettifyLegPresenter.prettifyLegFx;
                            if (legAdjustFilter2 != null) {
                                legAdjustFilter2.setTargetLegZoom(prettifyLegPresenter.currentLeg.getLegZoom());
                                LegAdjustFilter legAdjustFilter3 = prettifyLegPresenter.prettifyLegFx;
                                if (legAdjustFilter3 != null) {
                                    legAdjustFilter3.setTargetLegBottom(prettifyLegPresenter.currentLeg.getLegBottom());
                                    LegAdjustFilter legAdjustFilter4 = prettifyLegPresenter.prettifyLegFx;
                                    if (legAdjustFilter4 != null) {
                                        legAdjustFilter4.setTargetLegTop(prettifyLegPresenter.currentLeg.getLegTop());
                                        // The targets are set even while animating; only the
                                        // playback refresh is skipped then.
                                        if (!prettifyLegPresenter.animating) {
                                            prettifyLegPresenter.instruction.playbackController.refresh();
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("mPrettifyLegFx");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mPrettifyLegFx");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mPrettifyLegFx");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mPrettifyLegFx");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
            } else {
                LayoutMenuBeautifyBodyBinding binding2 = beautifyLegLayer.binding;
                if (binding2 != null) {
                    // On press, the ruler is frozen and its scroll stopped before the filter
                    // targets change; the binding is read and null-checked twice, and it throws if
                    // unset.
                    binding2.rulerView.freeze(true);
                    LayoutMenuBeautifyBodyBinding binding3 = beautifyLegLayer.binding;
                    if (binding3 != null) {
                        binding3.rulerView.stopScroll();
                        PrettifyLegPresenter prettifyLegPresenter2 = beautifyLegLayer.presenter;
                        prettifyLegPresenter2.hasOverlay = true;
                        LegAdjustFilter legAdjustFilter5 = prettifyLegPresenter2.prettifyLegFx;
                        if (legAdjustFilter5 != null) {
                            legAdjustFilter5.manualMode = true;
                            LegAdjustFilter legAdjustFilter6 = prettifyLegPresenter2.prettifyLegFx;
                            if (legAdjustFilter6 != null) {
                                // The zoom is fixed at 1.0, while bottom and top keep the current
                                // leg's values.
                                legAdjustFilter6.setTargetLegZoom(1.0f);
                                LegAdjustFilter legAdjustFilter7 = prettifyLegPresenter2.prettifyLegFx;
                                if (legAdjustFilter7 != null) {
                                    legAdjustFilter7.setTargetLegBottom(prettifyLegPresenter2.currentLeg.getLegBottom());
                                    LegAdjustFilter legAdjustFilter8 = prettifyLegPresenter2.prettifyLegFx;
                                    if (legAdjustFilter8 != null) {
                                        legAdjustFilter8.setTargetLegTop(prettifyLegPresenter2.currentLeg.getLegTop());
                                        if (!prettifyLegPresenter2.animating) {
                                            prettifyLegPresenter2.instruction.playbackController.refresh();
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("mPrettifyLegFx");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mPrettifyLegFx");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mPrettifyLegFx");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mPrettifyLegFx");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        }
        return true;
    }
}
