/*
 * Applies adjust values from a list of effects to a video clip. autoAdjust re-applies the clip's
 * stored adjusts in one VideoUtils call. adjustToClip applies the effects right away, or, when the
 * list holds any ProgressEffect, waits until the playback controller of currentInstruction
 * finishes its effect animation. applyAdjustEffects sends each AdjustValueEffect, by mode ordinal,
 * to a per-property call on instruction, then can write history on every presenter in
 * instruction.asList(). Both entry points ignore any clip that is not a Video.
 */
package adjust;

import app.video.util.VideoUtils;
import app.video.edit.action.VideoEditPresenter;
import app.video.menu.layer.adjust.effect.AdjustValueEffect;
import beauty.effect.BeautyAutoAdjuster;
import app.video.beauty.slider.ProgressEffect;
import app.video.beauty.effect.BaseEffect;
import effect.anim.render.AnimCallback;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.adjust.ExposureContinuousAdjust;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class AdjustEffectApplier implements BeautyAutoAdjuster {
    /**
     * Used only to reach the playback controller that runs the effect animation.
     */
    public final VideoEditPresenter currentInstruction;
    /**
     * Passed to every VideoUtils apply call and iterated through asList() for the exposure and
     * history steps.
     */
    public final VideoEditPresenter instruction;

    public AdjustEffectApplier(VideoEditPresenter currentInstruction, VideoEditPresenter instruction){
        Intrinsics.checkNotNullParameter(currentInstruction, "currentInstruction");
        Intrinsics.checkNotNullParameter(instruction, "instruction");
        this.currentInstruction = currentInstruction;
        this.instruction = instruction;
    }

    /**
     * Ignores the effect list and never invokes back; all of the clip's adjusts are re-applied as
     * a whole.
     */
    @Override
    public void autoAdjust(Clip at, List<? extends BaseEffect> effect, Function1<? super List<? extends Clip>, Unit> back) {
        Intrinsics.checkNotNullParameter(at, "clip");
        Intrinsics.checkNotNullParameter(effect, "effect");

        // A non-Video clip returns early with no change and no callback.
        Video clip = (Video) (at instanceof Video ? at : null);
        if (null == clip) {
            return;
        }

        VideoUtils.applyAllAdjusts(instruction, clip);
    }

    @Override
    public void release() {
    }

    /**
     * The back callback is not invoked on either path; writeHistory is only forwarded to
     * applyAdjustEffects.
     */
    @Override
    public void adjustToClip(final Clip at, final List<? extends BaseEffect> effect, final boolean writeHistory, Function1<? super Clip, Unit> back) {
        Intrinsics.checkNotNullParameter(at, "clip");
        Intrinsics.checkNotNullParameter(effect, "effect");

        final Video clip = (Video) (at instanceof Video ? at : null);
        if (null == clip) {
            return;
        }

        // One ProgressEffect anywhere in the list is enough to defer the whole apply, including
        // every non-progress effect.
        boolean hasProgressEffect = false;
        for (BaseEffect it : effect) {
            if (it instanceof ProgressEffect) {
                hasProgressEffect = true;
                break;
            }
        }
        if (hasProgressEffect) {
            // The apply runs inside onFinished, so the clip is unchanged until the animation
            // completes; clip, effect and writeHistory are final so the callback can capture them.
            currentInstruction.getPlaybackController().startEffectAnim(clip, new AnimCallback() {
                @Override
                public void onFinished() {
                    applyAdjustEffects(clip, effect, writeHistory);
                }
            });

        } else {
            applyAdjustEffects(clip, effect, writeHistory);
        }
    }

    /**
     * Entries that are not AdjustValueEffect, and ordinals without a case, are skipped; every
     * per-property call passes false as its last argument. For example, an effect with ordinal 6
     * and apply value 0.3 leads to applyHighlight(instruction, clip, 0.3f, false).
     */
    public final void applyAdjustEffects(Video clip, List<? extends BaseEffect> effects, boolean writeHistory) {
        for (BaseEffect videoValueEffect : effects) {
            if (videoValueEffect instanceof AdjustValueEffect) {
                // cases are AdjustBean.Mode ordinals
                switch (((AdjustValueEffect)videoValueEffect).adjustMode.ordinal()) {
                    case 0:
                        VideoUtils.applyBrightness(instruction, clip, videoValueEffect.getApplyEffectValue(), false);
                        continue;
                    case 6:
                        VideoUtils.applyHighlight(instruction, clip, videoValueEffect.getApplyEffectValue(), false);
                        continue;
                    case 7:
                        VideoUtils.applyShadow(instruction, clip, videoValueEffect.getApplyEffectValue(), false);
                        continue;
                    // Ordinal 11 is handled differently: the value is read once, then each
                    // presenter in instruction.asList() runs its own ExposureContinuousAdjust
                    // through its sync manager, rather than one VideoUtils call.
                    case 11: {
                        float applyEffectValue = videoValueEffect.getApplyEffectValue();
                        Iterator iterator = instruction.asList().iterator();
                        while (iterator.hasNext()) {
                            VideoEditPresenter videoEditPresenter = (VideoEditPresenter) iterator.next();
                            videoEditPresenter.getSyncManager().runSynced(new ExposureContinuousAdjust(videoEditPresenter, clip, applyEffectValue, false));
                        }
                        continue;
                    }
                    case 5:
                        VideoUtils.applyTemperature(instruction, clip, videoValueEffect.getApplyEffectValue(), false);
                        continue;
                    case 8:
                        VideoUtils.applyTint(instruction, clip, videoValueEffect.getApplyEffectValue(), false);
                        continue;
                    case 1:
                        VideoUtils.applyContrast(instruction, clip, videoValueEffect.getApplyEffectValue(), false);
                        continue;
                    case 3:
                        VideoUtils.applySaturation(instruction, clip, videoValueEffect.getApplyEffectValue(), false);
                        continue;
                    case 4:
                        VideoUtils.applySharpness(instruction, clip, videoValueEffect.getApplyEffectValue(), false);
                        continue;
                    case 2:
                        VideoUtils.applyDarkAngle(instruction, clip, videoValueEffect.getApplyEffectValue(), false);
                        continue;
                    case 9:
                        VideoUtils.applyBlackPoint(instruction, clip, videoValueEffect.getApplyEffectValue(), false);
                        continue;
                    case 10:
                        VideoUtils.applyReddening(instruction, clip, videoValueEffect.getApplyEffectValue(), false);
                        continue;
                    default:
                }
            }
        }
        // History is recorded once after all effects rather than per effect, and on every
        // presenter in asList(); with writeHistory false the values change without a history
        // entry.
        if (writeHistory) {
            Iterator iterator = instruction.asList().iterator();
            while (iterator.hasNext()) {
                ((VideoEditPresenter) iterator.next()).opManager.changeAdjust();
            }
        }
    }
}
