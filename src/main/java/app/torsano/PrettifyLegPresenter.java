/*
 * Holds the leg-shaping state for one bound video and pushes it into the clip's LegAdjustFilter.
 * bindVideo loads or creates the clip's PrettifyLeg, copies it into currentLeg and fetches the
 * filter; after that, ruler progress (zoom), drag scrolls and detection results rewrite
 * currentLeg. updateLegFx validates currentLeg and sends it to the filter, refreshing the frame
 * when playback is paused. A touch release marks a confirm as pending, which is recorded as a
 * ConfirmPrettifyAction on the next idle. The view side is reached only through LegEditView, and
 * applyLeg needs bindVideo to have run first.
 */
package app.torsano;

import android.animation.ValueAnimator;
import android.graphics.RectF;

import com.eltator.library.video.bean.PrettifyLeg;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.body.ConfirmPrettifyAction;
import com.eltator.vanilla.activity.video.menu.layer.body.RunDiscernLegRangeKt;
import com.eltator.vanilla.activity.video.menu.layer.body.DiscernRangeCallback;
import com.eltator.vanilla.activity.video.menu.layer.body.widget.ruler.BeautyRulerView;
import com.eltator.vanilla.activity.video.menu.layer.body.widget.scroll.AbsDragView;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import app.log.AppLog;
import app.model.pool.ModelFileManager;
import app.video.effect.PlayCallback;
import app.filter.leg.LegAdjustFilter;
import app.video.edit.action.VideoEditPresenter;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.util.HashMap;

import versa.recognize.build.VersaSDKHelper;

public final class PrettifyLegPresenter implements ResultListener, ScrollCallback, BeautyRulerView.ProgressCallback, CoroutineScope, AbsDragView.ScrollCallback {
    /**
     * MainScope that the CoroutineScope implementation delegates to; the layer cancels it on
     * dismiss.
     */
    public final CoroutineScope coroutineScope;
    public final VideoEditPresenter instruction;
    public final DiscernLegEngineThread discernThread;
    /**
     * Set by bindVideo when the clip had no stored leg, so its range must be detected; cleared
     * once detection is launched or the fallback range is used.
     */
    public boolean needDiscern;
    /**
     * The working leg that all edits change; it is final, so bindVideo loads the clip's values
     * into it with set.
     */
    public final PrettifyLeg currentLeg;

    /**
     * A clone of each bound clip's leg as it was at bind time, keyed by clip id; a rebind of the
     * same clip overwrites it, and onDismiss clears it.
     */
    public final HashMap<String, PrettifyLeg> legCache;

    public final PlayCallback playCallback;

    public Video targetClip;

    public LegAdjustFilter prettifyLegFx;

    public LegEditView layerView;

    public ValueAnimator zoomAnimator;

    public ValueAnimator alphaAnimator;

    /**
     * Kept current by playCallback; while it is true, updateLegFx skips the explicit frame
     * refresh.
     */
    public boolean playing;

    /**
     * True while the overlay made by applyLeg is up; a rebind then rebuilds the overlay at the new
     * range.
     */
    public boolean legApplied;

    public boolean animating;
    /**
     * True while the compare press shows the unshaped legs (BeautifyTouchListener).
     */
    public boolean hasOverlay;
    /**
     * Set by onTouchReleased; onIdle records the confirm and clears it.
     */
    public boolean pendingConfirm;

    public PrettifyLegPresenter(VideoEditPresenter videoEditPresenter, LegEditView legEditView) {
        Intrinsics.checkNotNullParameter(videoEditPresenter, "instruction");
        Intrinsics.checkNotNullParameter(legEditView, "mLayerView");
        this.coroutineScope = CoroutineScopeKt.MainScope();
        this.instruction = videoEditPresenter;
        this.layerView = legEditView;
        // The detection thread loads the key-point model from the model directory.
        this.discernThread = new DiscernLegEngineThread(ModelFileManager.getModelDir().getAbsolutePath() + File.separator + ModelFileManager.keyPointModelDir, "AiDiscernLeg-Thread");
        this.currentLeg = new PrettifyLeg(0.5f, 0.8f, 1.0f);
        this.legCache = new HashMap<>();
        this.playCallback = new PlayCallback() {
            @Override
            public void onPlayEnd() {
                PrettifyLegPresenter.this.playing = false;
            }

            @Override
            public void onStart() {
                PrettifyLegPresenter.this.playing = true;
            }
        };
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.coroutineScope.getCoroutineContext();
    }

    @Override
    public void onIdle() {
        if (this.pendingConfirm) {
            VideoEditPresenter videoEditPresenter = this.instruction;
            Video video = this.targetClip;
            if (video != null) {
                PrettifyLeg prettifyLeg = this.currentLeg;
                Intrinsics.checkNotNullParameter(videoEditPresenter, "<this>");
                Intrinsics.checkNotNullParameter(video, "video");
                Intrinsics.checkNotNullParameter(prettifyLeg, "prettifyLeg");
                videoEditPresenter.getSyncManager().runSynced(new ConfirmPrettifyAction(videoEditPresenter, video, prettifyLeg, true));
                this.pendingConfirm = false;
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mTargetVideoClip");
            throw null;
        }
    }

    @Override
    public void onResult(RectF rectF) {
        Intrinsics.checkNotNullParameter(rectF, "result");
        AppLog.debug("PrettifyBodyPresenter", "engine->top:" + rectF.top + ", engine->bottom:" + rectF.bottom);
        this.currentLeg.setLegTop(Math.max(Math.min(rectF.top, 1.0f), 0.0f));
        this.currentLeg.setLegBottom(Math.max(rectF.bottom, rectF.top + 0.15f));
    }

    @Override
    public void onScroll(float top, float bottom) {
        this.currentLeg.setLegTop(Math.max(Math.min(top, 1.0f), 0.0f));
        this.currentLeg.setLegBottom(Math.max(bottom, top + 0.15f));
        updateLegFx();
    }

    @Override
    public void onScrolled(int x, int y, int oldX, int oldY) {
    }

    @Override
    public void onTouchReleased() {
        this.pendingConfirm = true;
    }

    @Override
    public void onProgressChanged(int progress, float value, boolean fromUser) {
        this.currentLeg.setLegZoom((value / 2) + 1.0f);
        updateLegFx();
    }

    public final void updateLegFx() {
        // A range that fails a check throws IllegalAccessException, rethrown unchecked through
        // sneakyThrow to the caller. For example, zoom 1.0 with top 0.5 and bottom 0.6 fails,
        // because 0.5 + 0.15 > 0.6.
        try {
            float legZoom = this.currentLeg.getLegZoom();
            float legTop = this.currentLeg.getLegTop();
            float legBottom = this.currentLeg.getLegBottom();
            // Only a valid zoom and leg range reaches the filter
            if (legZoom >= 1.0f) {
                if (legTop >= 0.0f && legTop <= 1.0f) {
                    if (legTop + 0.15f <= legBottom) {
                        LegAdjustFilter legAdjustFilter = this.prettifyLegFx;
                        if (legAdjustFilter != null) {
                            legAdjustFilter.manualMode = true;
                            if (legAdjustFilter != null) {
                                legAdjustFilter.setTargetLegZoom(this.currentLeg.getLegZoom());
                                LegAdjustFilter legAdjustFilter2 = this.prettifyLegFx;
                                if (legAdjustFilter2 != null) {
                                    legAdjustFilter2.setTargetLegBottom(this.currentLeg.getLegBottom());
                                    LegAdjustFilter legAdjustFilter3 = this.prettifyLegFx;
                                    if (legAdjustFilter3 != null) {
                                        legAdjustFilter3.setTargetLegTop(this.currentLeg.getLegTop());
                                        // When paused, the frame is refreshed so the still image
                                        // shows the new shape; during playback no refresh is
                                        // requested.
                                        if (!this.playing) {
                                            this.instruction.getPlaybackController().refresh();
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
                        throw new IllegalAccessException();
                    }
                } else {
                    throw new IllegalAccessException();
                }
            } else {
                throw new IllegalAccessException();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public final void bindVideo(Video video) {
        // A clip with no stored leg gets a fresh PrettifyLeg and is marked for detection.
        Intrinsics.checkNotNullParameter(video, "video");
        this.targetClip = video;
        if (video.getPrettifyLeg() != null) {
            this.needDiscern = false;
        } else {
            video.setPrettifyLeg(new PrettifyLeg());
            this.needDiscern = true;
        }
        HashMap<String, PrettifyLeg> hashMap = this.legCache;
        String id = video.getId();
        Intrinsics.checkNotNullExpressionValue(id, "video.id");
        hashMap.put(id, video.getPrettifyLeg().clone());
        this.currentLeg.set(video.getPrettifyLeg());
        VideoEditPresenter videoEditPresenter = this.instruction;
        Video targetVideo = this.targetClip;
        if (targetVideo != null) {
            Intrinsics.checkNotNullParameter(videoEditPresenter, "<this>");
            Intrinsics.checkNotNullParameter(targetVideo, "video");
            LegAdjustFilter longLegFxOnce = videoEditPresenter.getPlaybackController().getLongLegFxOnce(targetVideo);
            // Throws if playback has no leg filter for the clip.
            Intrinsics.checkNotNull(longLegFxOnce);
            this.prettifyLegFx = longLegFxOnce;
            // setLeg moves the ruler to the loaded zoom without reporting a user change.
            this.layerView.setLeg(this.currentLeg);
            updateLegFx();
            if (this.needDiscern) {
                DiscernRangeCallback callback = new DiscernRangeCallback(this);
                // With OpenCL support, the range is detected in a coroutine on the main scope,
                // with its result going to DiscernRangeCallback. Without it, a fixed range of 0.5
                // to 0.8 is written to currentLeg only and reaches the filter on the next
                // updateLegFx.
                if (VersaSDKHelper.supportOpenCl()) {
                    BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> {
                        RunDiscernLegRangeKt.runDiscernLegRange(this, callback);
                        return Unit.INSTANCE;
                    });
                } else {
                    this.currentLeg.setLegTop(0.5f);
                    this.currentLeg.setLegBottom(0.8f);
                }
                this.needDiscern = false;
            }
            // setFrozen(false) clears the layer's overlay, so the following bindVideo takes the
            // new-overlay path at the current range.
            if (this.legApplied) {
                this.layerView.setFrozen(false);
                this.layerView.bindVideo(video, this.currentLeg.getLegTop(), this.currentLeg.getLegBottom(), false);
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mTargetVideoClip");
        throw null;
    }

    public final void applyLeg() {
        // Does nothing if the leg is already applied; otherwise creates the overlay with initial
        // true at the current range.
        if (!this.legApplied) {
            LegEditView editView = this.layerView;
            Video video = this.targetClip;
            if (video == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTargetVideoClip");
                throw null;
            }
            editView.bindVideo(video, this.currentLeg.getLegTop(), this.currentLeg.getLegBottom(), true);
            this.legApplied = true;
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
