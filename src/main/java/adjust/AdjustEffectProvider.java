/*
 * Builds the list of adjust effects for a video, each seeded with the clip's current value at the
 * playback position. load reads the position once and adds an auto-tone effect first. It then adds
 * one AdjustValueEffect per mode, each set from the matching getAdjust getter on the video. It
 * marks the auto entry closed and selected, and passes the list to the callback before returning.
 * cancel does nothing.
 */
package adjust;

import app.util.StringHelpers;
import app.core.VideoUtils;
import app.video.edit.action.VideoEditPresenter;
import app.video.menu.layer.adjust.effect.AdjustAutoValueEffect;
import app.video.menu.layer.adjust.effect.AdjustValueEffect;
import beauty.effect.VideoEffectLoader;
import app.video.beauty.effect.BaseEffect;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.adjust.AdjustBean;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class AdjustEffectProvider implements VideoEffectLoader{
    /**
     * Used here only for the playback position.
     */
    public final VideoEditPresenter instruction;

    /**
     * Resolves a string resource id against the application context; the third argument is passed
     * to StringHelpers unchanged.
     */
    public final String getString(int stringId) {
        return StringHelpers.getStringResource(VideoUtils.appContext, stringId, "sAppContext.resources.getString(stringId)");
    }

    @Override
    public void cancel() {
    }

    public AdjustEffectProvider(VideoEditPresenter instruction){
        Intrinsics.checkNotNullParameter(instruction, "instruction");
        this.instruction = instruction;
    }

    @Override
    public void load(Video video, VideoEffectLoader.LoadCallback callback) {
        Intrinsics.checkNotNullParameter(video, "video");
        Intrinsics.checkNotNullParameter(callback, "callback");

        // Reading the position once makes all twelve value effects take their values at the same
        // time, even if playback moves while the list is built.
        long pos = this.instruction.getPlaybackPosition();
        ArrayList<BaseEffect> list = new ArrayList<>();
        // The auto-tone effect must stay at index 0, because the closeEffect and selectedEffect
        // calls at the end address list.get(0).
        list.add(new AdjustAutoValueEffect(0.0f, 0.0f, 3));

        // list2 is the same list object as list, not a copy, so additions through it land in the
        // list passed to the callback.
        ArrayList<BaseEffect> list2 = list;
        // Each effect's current value comes from the clip through setCurrentEffectValue after
        // construction, not from the constructor floats.
        AdjustValueEffect baseEffect = new AdjustValueEffect(AdjustBean.Mode.BRIGHTNESS, 2131231386, 2131230971, this.getString(2131820585), -1.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1984);
        baseEffect.setCurrentEffectValue(video.getAdjustBrightness(pos));
        list2.add(baseEffect);

        baseEffect = new AdjustValueEffect(AdjustBean.Mode.EXPOSURE, 2131230976, 2131230977, this.getString(2131820588), -1.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1984);
        baseEffect.setCurrentEffectValue(video.getAdjustExposure(pos));
        list2.add(baseEffect);

        baseEffect = new AdjustValueEffect(AdjustBean.Mode.HIGHLIGHT, 2131231389, 2131230981, this.getString(2131820589), -1.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1984);
        baseEffect.setCurrentEffectValue(video.getAdjustHighlight(pos));
        list2.add(baseEffect);

        baseEffect = new AdjustValueEffect(AdjustBean.Mode.SHADOW, 2131231391, 2131230985, this.getString(2131820593), -1.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1984);
        baseEffect.setCurrentEffectValue(video.getAdjustShadow(pos));
        list2.add(baseEffect);

        baseEffect = new AdjustValueEffect(AdjustBean.Mode.CONTRAST, 2131231387, 2131230973, this.getString(2131820586), -1.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1984);
        baseEffect.setCurrentEffectValue(video.getAdjustContrast(pos));
        list2.add(baseEffect);

        baseEffect = new AdjustValueEffect(AdjustBean.Mode.SATURATION, 2131231390, 2131230983, this.getString(2131820592), -1.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1984);
        baseEffect.setCurrentEffectValue(video.getAdjustSaturation(pos));
        list2.add(baseEffect);

        baseEffect = new AdjustValueEffect(AdjustBean.Mode.TEMPERATURE, 2131231393, 2131230989, this.getString(2131820595), -1.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1984);
        baseEffect.setCurrentEffectValue(video.getAdjustTemperature(pos));
        list2.add(baseEffect);

        // Black point is the one entry with -100 and 100 in its later float pair and 1536 instead
        // of 1984 as its last argument.
        baseEffect = new AdjustValueEffect(AdjustBean.Mode.BLACK_POINT, 2131231385, 2131230979, this.getString(2131820584), -1.0F, 1.0F, 0.0F, -100.0F, 100.0F, 0.0F, 0.0F, 1536);
        baseEffect.setCurrentEffectValue(video.getAdjustBlackPoint(pos));
        list2.add(baseEffect);

        baseEffect = new AdjustValueEffect(AdjustBean.Mode.TINT, 2131231394, 2131230991, this.getString(2131820596), -1.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1984);
        baseEffect.setCurrentEffectValue(video.getAdjustTint(pos));
        list2.add(baseEffect);

        // Sharpness, and dark angle below, take 0 where the other modes take -1 as their first
        // float after the label.
        baseEffect = new AdjustValueEffect(AdjustBean.Mode.SHARPNESS, 2131230986, 2131230987, this.getString(2131820594), 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1984);
        baseEffect.setCurrentEffectValue(video.getAdjustSharpness(pos));
        list2.add(baseEffect);

        baseEffect = new AdjustValueEffect(AdjustBean.Mode.DARKANGLE, 2131231388, 2131230975, this.getString(2131820587), 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1984);
        baseEffect.setCurrentEffectValue(video.getAdjustDarkAngle(pos));
        list2.add(baseEffect);

        baseEffect = new AdjustValueEffect(AdjustBean.Mode.REDDENING, 2131231063, 2131231064, this.getString(2131820591), -1.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1984);
        baseEffect.setCurrentEffectValue(video.getAdjustReddening(pos));
        list2.add(baseEffect);

        // The auto entry is closed and selected before delivery; onSuccess runs inside load, on
        // the calling thread.
        list.get(0).closeEffect(true);
        list.get(0).selectedEffect(true);
        callback.onSuccess(list);
    }
}
