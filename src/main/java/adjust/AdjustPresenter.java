/*
 * Runs the adjust panel's auto-tone. attach builds an AutoToneCalculator from the layer context
 * and then calls the base attach. applyEffect turns the auto slider's value into per-mode settings
 * through AiAdjust.getUserParameters. dismiss frees the calculator's image before the base
 * dismiss. applyEffect needs attach to have run first, or it throws.
 */
package adjust;

import app.video.clipselect.AdjustLayerPresenter;
import app.video.menu.layer.adjust.effect.AdjustAutoValueEffect;
import app.video.menu.layer.adjust.effect.AdjustValueEffect;
import beauty.context.AbstractBeautyContext;
import beauty.effect.BeautyAutoAdjuster;
import beauty.effect.VideoEffectLoader;
import app.video.beauty.slider.ProgressEffect;
import app.video.beauty.effect.BaseEffect;
import com.meishe.libait.AiAdjust;
import com.meishe.libait.AitInfo;
import com.eltator.vanilla.activity.video.menu.layer.beauty.shape.ValueEffectPresenter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AdjustPresenter extends ValueEffectPresenter {
    /**
     * Null until attach; dismiss accepts null, but applyEffect throws when it is null.
     */
    public AutoToneCalculator autoPresenter;

    @Override
    public void dismiss() {
        AutoToneCalculator presenter = this.autoPresenter;
        if (presenter != null) {
            // The recycled check lets a second dismiss skip recycling an image that is already
            // freed.
            if (!presenter.image.isRecycled()) {
                presenter.image.recycle();
            }
        }
        super.dismiss();
    }

    @Override
    public void applyEffect(ProgressEffect autoVe, List<? extends BaseEffect> ves, boolean writeHistory) {
        Intrinsics.checkNotNullParameter(autoVe, "autoVe");
        Intrinsics.checkNotNullParameter(ves, "ves");

        // The reset happens before the auto value is read, so a history-writing apply computes its
        // parameters from the value after the reset.
        if (autoVe instanceof AdjustAutoValueEffect && writeHistory) {
            autoVe.resetToAnchor();
        }

        AutoToneCalculator presenter = this.autoPresenter;
        // Throws UninitializedPropertyAccessException, as a Kotlin lateinit property does, when
        // applyEffect comes before attach.
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("autoPresenter");
            throw null;
        }

        autoVe.getApplyEffectValue();
        // Combines the calculator's autoToneParams with the auto value into a fresh AitInfo; every
        // mode below reads from this one result.
        AitInfo userParameters = AiAdjust.getUserParameters(presenter.autoToneParams, new AitInfo(), autoVe.getApplyEffectValue());
        for (BaseEffect effect : ves) {
            if (effect instanceof AdjustValueEffect) {
                // Cases ending in break set the value, then overwrite the progress with a derived
                // one; cases ending in continue keep only the value. For example, ordinal 0 with a
                // resulting progress of 20 ends at -14, and ordinal 6 at 20 ends at 20 × 0.7 − 5 =
                // 9.
                float progress;
                // cases are AdjustBean.Mode ordinals
                switch (((AdjustValueEffect) effect).adjustMode.ordinal()) {
                    case 0:
                        if (writeHistory) {
                            effect.resetToAuto();
                        }
                        effect.setCurrentEffectValue((float) userParameters.getBrightness());
                        progress = effect.getCurrentProgress() * -0.7F;
                        break;
                    case 1:
                        if (writeHistory) {
                            effect.resetToAuto();
                        }
                        effect.setCurrentEffectValue((float) userParameters.getContrast());
                        // The calculator's contrastJitter shifts the progress; for example,
                        // progress 40 with a jitter of 3 ends at 43.
                        progress = effect.getCurrentProgress() + presenter.contrastJitter;
                        break;
                    case 3:
                        if (writeHistory) {
                            effect.resetToAuto();
                        }
                        effect.setCurrentEffectValue((float) userParameters.getSaturation());
                        progress = effect.getCurrentProgress() - 5.0F;
                        break;
                    case 4:
                        if (writeHistory) {
                            effect.resetToAuto();
                        }
                        // Sharpness is scaled by one fifth, so a parameter of 2.5 stores 0.5.
                        effect.setCurrentEffectValue((float) userParameters.getSharpness() / 5.0F);
                        continue;
                    case 6:
                        if (writeHistory) {
                            effect.resetToAuto();
                        }
                        effect.setCurrentEffectValue((float) userParameters.getBrightness());
                        progress = effect.getCurrentProgress() * 0.7F - 5.0F;
                        break;
                    case 7:
                        if (writeHistory) {
                            effect.resetToAuto();
                        }
                        effect.setCurrentEffectValue((float) userParameters.getShadow());
                        // Shadow's progress is offset by the calculator's brightnessJitter, not by
                        // contrastJitter.
                        progress = effect.getCurrentProgress() + presenter.brightnessJitter;
                        break;
                    case 9:
                        if (writeHistory) {
                            effect.resetToAuto();
                        }
                        // Black point is divided by 10, so a parameter of 30 stores 3.
                        effect.setCurrentEffectValue((float) userParameters.getBlackPoint() / 10);
                        continue;
                    case 11:
                        if (writeHistory) {
                            effect.resetToAuto();
                        }
                        effect.setCurrentEffectValue((float) userParameters.getExposure());
                        continue;
                    // Ordinals 2, 5, 8 and 10 are left unchanged by auto-tone.
                    default:
                        continue;
                }
                effect.setCurrentProgress(progress);
            }
        }
    }

    @Override
    public void attach(AbstractBeautyContext layerContext, BeautyAutoAdjuster autoAdjuster, VideoEffectLoader effectLoader) {
        Intrinsics.checkNotNullParameter(layerContext, "layerContext");
        // The cast needs an AdjustLayerPresenter, and any other context throws ClassCastException;
        // the calculator is built before the base attach runs.
        autoPresenter = new AutoToneCalculator(((AdjustLayerPresenter) layerContext).instance);
        super.attach(layerContext, autoAdjuster, effectLoader);
    }
}
