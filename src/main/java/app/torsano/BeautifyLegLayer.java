/*
 * Runs the leg-shaping menu layer of the video editor. It builds the menu view and wires the
 * ruler, label and switch to a PrettifyLegPresenter. It also acts as that presenter's LegEditView,
 * turning its calls into changes on an on-screen LegEffect overlay. createView must run first: it
 * sets the binding that every other method dereferences, and it binds the current clip. onDismiss
 * undoes each registration createView made. The frozen flag, set by onReset and cleared by
 * refresh, gates the on/off switch, and a non-null overlayView marks a live overlay that the
 * setters require.
 */
package app.torsano;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.eltator.library.video.bean.PrettifyLeg;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.overlay.Overlay;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.body.CancelPrettifyAction;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.widget.overlay.OverlayView;
import com.eltator.vanilla.databinding.LayoutMenuBeautifyBodyBinding;

import kotlinx.coroutines.CoroutineScopeKt;
import app.video.util.VideoUtils;
import app.model.pool.ModelFileManager;
import app.video.effect.TimelineEditor;
import app.filter.leg.LegAdjustFilter;
import editor.timeline.clip.ScrollListener;
import app.editor.clip.action.EditorActionListener;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.video.edit.action.VideoEditPresenter;
import app.editor.menu.AvailabilityControl;
import app.editor.menu.PopLayerManager;
import app.video.layer.download.ConfirmCancelLayer;
import app.video.overlay.OverlayItem;
import android.view.animation.LinearInterpolator;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Future;

public final class BeautifyLegLayer extends ConfirmCancelLayer implements LegEditView {

    public final AvailabilityControl availabilityControl;
    public final PrettifyLegPresenter presenter;
    /**
     * Non-null only while a leg overlay is shown; bindVideo creates it and setFrozen clears it,
     * and the zoom, alpha, enabled, refresh and reset calls all do nothing while it is null.
     */
    public OverlayView overlayView;
    /**
     * True between onReset and refresh; while it is set, LegSwitchListener ignores switch changes.
     */
    public boolean frozen;
    /**
     * The overlay item taken from overlayView when it is a LegEffect; setFrozen releases it but
     * keeps the reference, so the setters also test overlayView before using it.
     */
    public LegEffect legEffect;

    public final ScrollListener scrollListener;

    public final VideoEditPresenter instruction;

    /**
     * Set only by createView; every other use throws an uninitialized-property exception if it is
     * still null.
     */
    public LayoutMenuBeautifyBodyBinding binding;

    public BeautifyLegLayer(String name, PopLayerManager layer, VideoEditPresenter instruction, EditorActionListener activityCtrl) {
        super(name, layer, instruction, activityCtrl);
        this.instruction = instruction;
        // The presenter calls back into this layer through LegEditView, so it is created with this
        // layer as its view.
        this.presenter = new PrettifyLegPresenter(instruction, this);
        // Reports the presenter's animating flag as this layer's availability, both when queried
        // and when asked to update; the argument to updateAvailable is not used. Added to the
        // layer manager's controls in createView and removed in onDismiss.
        this.availabilityControl = new AvailabilityControl() {
            @Override
            public boolean isAvailable() {
                return BeautifyLegLayer.this.presenter.animating;
            }

            @Override
            public boolean updateAvailable(boolean available) {
                return BeautifyLegLayer.this.presenter.animating;
            }
        };
        // When the timeline seek view scrolls, re-fits the overlay to the current clip's video
        // size. The current clip is cast to Video, so a non-video clip would throw here; with no
        // clip or no overlay nothing happens.
        this.scrollListener = new ScrollListener() {
            @Override
            public final void onScroll(long from, long to) {
                Clip currentClip = BeautifyLegLayer.this.mInstruction.getCurrentClip();
                if (currentClip != null) {
                    Video video = (Video) currentClip;
                    if (BeautifyLegLayer.this.overlayView != null) {
                        OverlayView overlayView = BeautifyLegLayer.this.overlayView;
                        if (overlayView != null) {
                            overlayView.resetVideoSize(video, BeautifyLegLayer.this.mInstruction.getPlaybackController());
                        }
                    }
                }
            }
        };
    }

    @Override
    public View createView(AppCompatActivity appCompatActivity) {
        Intrinsics.checkNotNullParameter(appCompatActivity, "activity");
        LayoutMenuBeautifyBodyBinding inflate = LayoutMenuBeautifyBodyBinding.inflate(LayoutInflater.from(appCompatActivity));
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(LayoutInflater.from(activity))");
        this.binding = inflate;
        LinearLayout root = inflate.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        // Clip selection on the touch view and the hint view stay off for the life of the layer;
        // onDismiss turns both back on.
        this.instruction.getTouchView().setSelectEnable(false);
        ((VideoEditSubtitlePresenter) this.mActivityCtrl).hideHintView();
        Clip currentClip = this.mInstruction.getCurrentClip();
        // The layer needs a selected clip; with none, this throws NullPointerException before
        // anything is registered.
        Objects.requireNonNull(currentClip, "dismiss selected Clip");
        Video video = (Video) currentClip;
        this.instruction.highlightClip(currentClip);
        LayoutMenuBeautifyBodyBinding layoutMenuBeautifyBodyBinding = this.binding;
        if (layoutMenuBeautifyBodyBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The presenter receives both ruler progress events (zoom) and ruler scroll events;
        // onDismiss removes both.
        layoutMenuBeautifyBodyBinding.rulerView.addOnProgressCallback(this.presenter);
        LayoutMenuBeautifyBodyBinding layoutMenuBeautifyBodyBinding2 = this.binding;
        if (layoutMenuBeautifyBodyBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        layoutMenuBeautifyBodyBinding2.rulerView.addScrollCallback(this.presenter);
        LayoutMenuBeautifyBodyBinding layoutMenuBeautifyBodyBinding3 = this.binding;
        if (layoutMenuBeautifyBodyBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Touches on the label go to BeautifyTouchListener, the compare press described on the
        // presenter's hasOverlay flag.
        layoutMenuBeautifyBodyBinding3.labelView.setOnTouchListener(new BeautifyTouchListener(this));
        LayoutMenuBeautifyBodyBinding layoutMenuBeautifyBodyBinding4 = this.binding;
        if (layoutMenuBeautifyBodyBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        layoutMenuBeautifyBodyBinding4.switchView.setOnSwitchListener(new LegSwitchListener(this));
        LayoutMenuBeautifyBodyBinding layoutMenuBeautifyBodyBinding5 = this.binding;
        if (layoutMenuBeautifyBodyBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The ruler runs from 0 to 100; setLeg maps the leg zoom onto this range.
        layoutMenuBeautifyBodyBinding5.rulerView.setProgressRule(0, 100, 0, 0);
        PrettifyLegPresenter prettifyLegPresenter = this.presenter;
        Objects.requireNonNull(prettifyLegPresenter);
        Intrinsics.checkNotNullParameter(video, "video");
        // Waits for the model files before the leg detection thread starts
        Future<Boolean> future = ModelFileManager.getInstance().humanLowFuture;
        // Throws if the model manager never created the future, so model loading must have been
        // started before this layer opens.
        if (future == null) {
            throw new IllegalArgumentException("no init");
        }
        try {
            // get() blocks the calling thread until the model files are ready; a failure or
            // interruption is only printed, and detection starts anyway.
            future.get().booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DiscernLegEngineThread discernLegEngineThread = prettifyLegPresenter.discernThread;
        Objects.requireNonNull(discernLegEngineThread);
        Intrinsics.checkNotNullParameter(prettifyLegPresenter, "listener");
        // The presenter is added as a result listener before the thread starts, so no detection
        // result arrives with nobody listening.
        discernLegEngineThread.results.add(prettifyLegPresenter);
        prettifyLegPresenter.discernThread.start();
        VideoEditPresenter videoEditPresenter = prettifyLegPresenter.instruction;
        Intrinsics.checkNotNullParameter(videoEditPresenter, "<this>");
        // Adds the named editing layer that onCancel removes and onConfirm applies.
        VideoUtils.addLayer(videoEditPresenter, "PrettifyBodyLayer");
        // Lets the presenter track whether playback is running, which decides whether updateLegFx
        // asks for a frame refresh.
        prettifyLegPresenter.instruction.getPlaybackController().addPlayCallback(prettifyLegPresenter.playCallback);
        // bindVideo sets targetClip, which applyLeg needs; calling applyLeg first would throw the
        // uninitialized-property exception.
        prettifyLegPresenter.bindVideo(video);
        // applyLeg calls back into bindVideo below with initial true, creating the overlay and the
        // LegEffect.
        prettifyLegPresenter.applyLeg();
        // Both animators run from 0 to 1; the zoom one lasts 100 ms, and the alpha one lasts 200
        // ms with a linear interpolator.
        prettifyLegPresenter.zoomAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        prettifyLegPresenter.alphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // With the overlay just created, onReset freezes the ruler and switch and shows the effect
        // at alpha 0; refresh later undoes this.
        prettifyLegPresenter.layerView.onReset();
        ValueAnimator valueAnimator = prettifyLegPresenter.zoomAnimator;
        if (valueAnimator != null) {
            valueAnimator.setDuration(100L);
        }
        ValueAnimator valueAnimator2 = prettifyLegPresenter.zoomAnimator;
        if (valueAnimator2 != null) {
            valueAnimator2.addUpdateListener(new ZoomUpdateListener(prettifyLegPresenter));
        }
        ValueAnimator valueAnimator3 = prettifyLegPresenter.zoomAnimator;
        if (valueAnimator3 != null) {
            valueAnimator3.addListener(new ScrollStartListener(prettifyLegPresenter));
        }
        ValueAnimator valueAnimator4 = prettifyLegPresenter.alphaAnimator;
        if (valueAnimator4 != null) {
            valueAnimator4.setDuration(200L);
        }
        ValueAnimator valueAnimator5 = prettifyLegPresenter.alphaAnimator;
        if (valueAnimator5 != null) {
            valueAnimator5.setInterpolator(new LinearInterpolator());
        }
        ValueAnimator valueAnimator6 = prettifyLegPresenter.alphaAnimator;
        if (valueAnimator6 != null) {
            valueAnimator6.addUpdateListener(new AlphaUpdateListener(prettifyLegPresenter));
        }
        ValueAnimator valueAnimator7 = prettifyLegPresenter.alphaAnimator;
        if (valueAnimator7 != null) {
            valueAnimator7.addListener(new ScrollSettleListener(prettifyLegPresenter));
        }
        ValueAnimator valueAnimator8 = prettifyLegPresenter.alphaAnimator;
        if (valueAnimator8 != null) {
            // Only the alpha animator is started here; the zoom animator is only configured.
            valueAnimator8.start();
        }
        // These last two registrations are undone at the end of onDismiss.
        this.mInstruction.getSeekView().addOnScrollListener(this.scrollListener);
        this.mLayer.controls.add(this.availabilityControl);
        return root;
    }

    @Override
    public View createLeftToolsView() {
        return null;
    }

    @Override
    public String getDesc(AppCompatActivity appCompatActivity) {
        Intrinsics.checkNotNullParameter(appCompatActivity, "activity");
        String string = appCompatActivity.getResources().getString(R.string.beautify_leg);
        Intrinsics.checkNotNullExpressionValue(string, "activity.resources.getString(R.string.beautify_leg)");
        return string;
    }

    @Override
    public void bindVideo(Video video, float legTop, float legBottom, boolean initial) {
        Intrinsics.checkNotNullParameter(video, "video");
        // With no live overlay, a new one is requested and typed for leg selection, and its
        // LegEffect is stored, positioned and given the presenter as listener. With an overlay
        // already up, only the position moves.
        if (this.overlayView == null) {
            if (initial) {
                EditorActionListener editorActionListener = this.mActivityCtrl;
                TimelineEditor playbackController = this.mInstruction.getPlaybackController();
                this.overlayView = ((VideoEditSubtitlePresenter) editorActionListener).showOverlay(video, playbackController, true);
            } else {
                EditorActionListener editorActionListener2 = this.mActivityCtrl;
                TimelineEditor playbackController2 = this.mInstruction.getPlaybackController();
                this.overlayView = ((VideoEditSubtitlePresenter) editorActionListener2).showOverlay(video, playbackController2, false);
            }
            OverlayView overlayView = this.overlayView;
            if (overlayView != null) {
                overlayView.setType(Overlay.TYPE.PRETTIFY_BODY_SELECT_LEG, null);
            }
            OverlayView overlayView2 = this.overlayView;
            OverlayItem iOverlay = overlayView2 == null ? null : overlayView2.getIOverlay();
            // If the overlay item is not a LegEffect, legEffect keeps its old value and is not
            // positioned.
            if (iOverlay instanceof LegEffect) {
                LegEffect legEffect = (LegEffect) iOverlay;
                this.legEffect = legEffect;
                if (legEffect != null) {
                    legEffect.setPosition(legTop, legBottom);
                }
                LegEffect legEffect2 = this.legEffect;
                if (legEffect2 != null) {
                    legEffect2.addListener(this.presenter);
                }
            }
        } else {
            LegEffect legEffect3 = this.legEffect;
            if (legEffect3 != null) {
                legEffect3.setPosition(legTop, legBottom);
            }
        }
        LayoutMenuBeautifyBodyBinding layoutMenuBeautifyBodyBinding = this.binding;
        if (layoutMenuBeautifyBodyBinding != null) {
            // Either path leaves the switch in the on state.
            layoutMenuBeautifyBodyBinding.switchView.switchState(true);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    @Override
    public void setLegZoom(float zoom) {
        if (this.overlayView != null && this.legEffect != null) {
            LegEffect legEffect = this.legEffect;
            Intrinsics.checkNotNull(legEffect);
            legEffect.setZoom(zoom);
        }
    }

    @Override
    public void setProgress(float alpha) {
        if (this.overlayView != null && this.legEffect != null) {
            LegEffect legEffect = this.legEffect;
            Intrinsics.checkNotNull(legEffect);
            legEffect.setAlpha(alpha);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (this.overlayView != null && this.legEffect != null) {
            LegEffect legEffect = this.legEffect;
            Intrinsics.checkNotNull(legEffect);
            legEffect.setActive(enabled);
        }
    }

    @Override
    public void setLeg(PrettifyLeg prettifyLeg) {
        if (prettifyLeg != null) {
            LayoutMenuBeautifyBodyBinding layoutMenuBeautifyBodyBinding = this.binding;
            if (layoutMenuBeautifyBodyBinding != null) {
                layoutMenuBeautifyBodyBinding.rulerView.setProgress((int) (float) Math.ceil((prettifyLeg.getLegZoom() - 1.0f) * 2.0f * 100.0f), false);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }

    @Override
    public void setFrozen(boolean overlayVisible) {
        if (this.overlayView != null) {
            LegEffect legEffect = this.legEffect;
            if (legEffect != null) {
                legEffect.setListener(this.presenter);
            }
            LegEffect legEffect2 = this.legEffect;
            if (legEffect2 != null) {
                legEffect2.release();
            }
            if (overlayVisible) {
                ((VideoEditSubtitlePresenter) this.mActivityCtrl).setOverlayVisible(true);
            } else {
                ((VideoEditSubtitlePresenter) this.mActivityCtrl).setOverlayVisible(false);
            }
            this.overlayView = null;
        }
        LayoutMenuBeautifyBodyBinding layoutMenuBeautifyBodyBinding = this.binding;
        if (layoutMenuBeautifyBodyBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        layoutMenuBeautifyBodyBinding.switchView.switchState(false);
    }

    @Override
    public void refresh() {
        if (this.overlayView != null && this.legEffect != null) {
            this.frozen = false;
            LayoutMenuBeautifyBodyBinding layoutMenuBeautifyBodyBinding = this.binding;
            if (layoutMenuBeautifyBodyBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            layoutMenuBeautifyBodyBinding.switchView.setEnabled(true);
            LayoutMenuBeautifyBodyBinding layoutMenuBeautifyBodyBinding2 = this.binding;
            if (layoutMenuBeautifyBodyBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            layoutMenuBeautifyBodyBinding2.rulerView.freeze(false);
            LegEffect legEffect = this.legEffect;
            Intrinsics.checkNotNull(legEffect);
            legEffect.setVisible(false);
            LegEffect legEffect2 = this.legEffect;
            Intrinsics.checkNotNull(legEffect2);
            legEffect2.setActive(false);
            LegEffect legEffect3 = this.legEffect;
            Intrinsics.checkNotNull(legEffect3);
            legEffect3.setAlpha(1.0f);
        }
    }

    @Override
    public void onReset() {
        if (this.overlayView != null && this.legEffect != null) {
            this.frozen = true;
            LayoutMenuBeautifyBodyBinding layoutMenuBeautifyBodyBinding = this.binding;
            if (layoutMenuBeautifyBodyBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            layoutMenuBeautifyBodyBinding.switchView.setEnabled(false);
            LayoutMenuBeautifyBodyBinding layoutMenuBeautifyBodyBinding2 = this.binding;
            if (layoutMenuBeautifyBodyBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            layoutMenuBeautifyBodyBinding2.rulerView.freeze(true);
            LegEffect legEffect = this.legEffect;
            Intrinsics.checkNotNull(legEffect);
            legEffect.setVisible(true);
            LegEffect legEffect2 = this.legEffect;
            Intrinsics.checkNotNull(legEffect2);
            legEffect2.setActive(true);
            LegEffect legEffect3 = this.legEffect;
            Intrinsics.checkNotNull(legEffect3);
            legEffect3.setAlpha(0.0f);
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        LayoutMenuBeautifyBodyBinding layoutMenuBeautifyBodyBinding = this.binding;
        if (layoutMenuBeautifyBodyBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        layoutMenuBeautifyBodyBinding.rulerView.removeOnProgressCallback(this.presenter);
        LayoutMenuBeautifyBodyBinding layoutMenuBeautifyBodyBinding2 = this.binding;
        if (layoutMenuBeautifyBodyBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        layoutMenuBeautifyBodyBinding2.rulerView.removeScrollCallback(this.presenter);
        PrettifyLegPresenter prettifyLegPresenter = this.presenter;
        ValueAnimator valueAnimator = prettifyLegPresenter.alphaAnimator;
        if (valueAnimator != null) {
            // Animators are cancelled and nulled so they deliver no further updates to the
            // presenter.
            valueAnimator.cancel();
            prettifyLegPresenter.alphaAnimator = null;
        }
        ValueAnimator valueAnimator2 = prettifyLegPresenter.zoomAnimator;
        if (valueAnimator2 != null) {
            valueAnimator2.cancel();
            prettifyLegPresenter.zoomAnimator = null;
        }
        prettifyLegPresenter.instruction.getPlaybackController().removePlayCallback(prettifyLegPresenter.playCallback);
        prettifyLegPresenter.legCache.clear();
        // Only a running thread is told to stop; the presenter is unregistered and the result list
        // emptied first, so a late result reaches no listener.
        if (prettifyLegPresenter.discernThread.isAlive()) {
            DiscernLegEngineThread discernLegEngineThread = prettifyLegPresenter.discernThread;
            Objects.requireNonNull(discernLegEngineThread);
            Intrinsics.checkNotNullParameter(prettifyLegPresenter, "listener");
            discernLegEngineThread.results.remove(prettifyLegPresenter);
            DiscernLegEngineThread discernLegEngineThread2 = prettifyLegPresenter.discernThread;
            discernLegEngineThread2.results.clear();
            Handler handler = discernLegEngineThread2.getMHandler();
            if (handler != null) {
                // Message 3 shuts the detection thread down
                Message obtainMessage = handler.obtainMessage(3);
                if (obtainMessage != null) {
                    obtainMessage.sendToTarget();
                }
            }
        }
        // Cancels the presenter's main scope, which also ends any leg-range detection coroutine
        // launched by bindVideo.
        CoroutineScopeKt.cancel(prettifyLegPresenter, null);
        // Releases the effect and hides the overlay.
        setFrozen(false);
        this.instruction.highlightClip(null);
        this.instruction.getTouchView().setSelectEnable(true);
        ((VideoEditSubtitlePresenter) this.mActivityCtrl).showHintView();
        this.mInstruction.getSeekView().removeOnScrollListener(this.scrollListener);
        this.mLayer.controls.remove(this.availabilityControl);
    }

    @Override
    public boolean unCoverTimelineView() {
        return true;
    }

    @Override
    public boolean canOutsideClose() {
        return false;
    }

    @Override
    public boolean needSelectedClip() {
        return true;
    }

    @Override
    public void onOpChanged(List<Record> ops, List<Record> redoOps, boolean skipRebind) {
        super.onOpChanged(ops, redoOps, skipRebind);
        if (!skipRebind) {
            Clip currentClip = this.mInstruction.getCurrentClip();
            if (currentClip instanceof Video) {
                this.presenter.bindVideo((Video) currentClip);
            }
        }
    }

    @Override
    public void onCancel() {
        PrettifyLegPresenter prettifyLegPresenter = this.presenter;
        VideoEditPresenter videoEditPresenter = prettifyLegPresenter.instruction;
        Video video = prettifyLegPresenter.targetClip;
        if (video != null) {
            Intrinsics.checkNotNullParameter(videoEditPresenter, "<this>");
            Intrinsics.checkNotNullParameter(video, "video");
            Intrinsics.checkNotNullParameter(videoEditPresenter, "<this>");
            VideoUtils.removeLayer(videoEditPresenter, "PrettifyBodyLayer");
            videoEditPresenter.getSyncManager().runSynced(new CancelPrettifyAction(videoEditPresenter, video));
            videoEditPresenter.opManager.prev(true);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mTargetVideoClip");
        throw null;
    }

    @Override
    public void onConfirm() {
        PrettifyLegPresenter prettifyLegPresenter = this.presenter;
        LegAdjustFilter legAdjustFilter = prettifyLegPresenter.prettifyLegFx;
        if (legAdjustFilter != null) {
            legAdjustFilter.manualMode = false;
            VideoEditPresenter videoEditPresenter = prettifyLegPresenter.instruction;
            Video video = prettifyLegPresenter.targetClip;
            if (video != null) {
                Intrinsics.checkNotNullParameter(videoEditPresenter, "<this>");
                Intrinsics.checkNotNullParameter(video, "video");
                Intrinsics.checkNotNullParameter(videoEditPresenter, "<this>");
                VideoUtils.applyLayer(videoEditPresenter, "PrettifyBodyLayer");
                videoEditPresenter.getPlaybackController().confirmPrettifyLeg(video, false);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mTargetVideoClip");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mPrettifyLegFx");
        throw null;
    }
}
