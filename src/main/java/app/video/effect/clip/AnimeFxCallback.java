/*
 * Installs each animation's asset package and then writes the package id and in/out times into an
 * effect on one NVS video clip, as a CombinationAnim.onAnimeEach callback. The constructor
 * captures the clip effect manager, the NVS clip and its Video model, and every onItem call reuses
 * them. The effect written to is the clip's mask-animation fx, or the clip's property video fx if
 * there is none. The animation type picks which parameters are set. Ordinal 1 fills the "Package2"
 * parameters, timed to end at the clip's end. Ordinals 0 and 2 fill the "Package" parameters,
 * timed to start at the clip's start. Both sets of times are relative to the clip's start after
 * dividing by speed.
 */
package app.video.effect.clip;

import com.meicam.sdk.NvsFx;
import com.meicam.sdk.NvsVideoClip;
import com.eltator.library.video.bean.Anime;
import com.eltator.library.video.bean.CombinationAnim;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.core.op.utils.FxManager;

import app.video.util.VideoUtils;

public final class AnimeFxCallback implements CombinationAnim.onAnimeEach {


    public final AbsClipEffectManager clipBinding;
    public final NvsVideoClip nvsClip;
    public final Video video;

    @Override
    public final boolean onItem(Anime effec) {

        AbsClipEffectManager clipBinding = this.clipBinding;
        NvsVideoClip nvsClip = this.nvsClip;
        Clip videoClip = this.video;
        String packageId = effec.getUuid();
        String packagePath = effec.getAnimeResFile();
        String packageLiceneBag = effec.getAnimeLicFile();
        // The package is installed before any fx lookup, so it is installed even when no fx is
        // found or the type later throws.
        VideoUtils.installOrUpgradeAssetPackage(packageId, packagePath, packageLiceneBag, true, 0, clipBinding.streamingContext.getAssetPackageManager());

        String id = effec.getUuid();
        Anime.TYPE videoEffectAnimationType = effec.toType();
        long duration = effec.getDuration();
        NvsFx selectCorrectFx = VideoUtils.getFxByType(nvsClip, FxManager.FX_TYPE.MASK_ANIM);
        // Falls back to the property video fx only when no mask-animation fx is found on the clip.
        NvsFx fx2 = selectCorrectFx == null ? nvsClip.getPropertyVideoFx() : selectCorrectFx;
        // With neither fx present, nothing is configured, and the method still returns true.
        if (fx2 != null) {
            // Clip times are divided by speed before use. For example, start 2000 at speed 2.0
            // gives an in point of 1000, and duration 500 gives an out point of 1500.
            long effectInPoint = Math.round(videoClip.getStart() / videoClip.getSpeed());
            long effectOutPoint = effectInPoint + duration;
            // Branches on the enum ordinal; any ordinal other than 0, 1 or 2 throws.
            switch (videoEffectAnimationType.ordinal()) {
                // With end 6000, start 2000 and speed 2.0, the out point is 3000 and the in point
                // is 2500; subtracting the start gives 1500 and 2000.
                case 1:
                    // anchored to the clip's end
                    effectOutPoint = Math.round(videoClip.getEnd() / videoClip.getSpeed());
                    effectInPoint = effectOutPoint - duration;
                    effectInPoint -= Math.round(videoClip.getStart() / videoClip.getSpeed());
                    effectOutPoint -= Math.round(videoClip.getStart() / videoClip.getSpeed());
                    fx2.setStringVal("Post Package2 Id", id);
                    fx2.setBooleanVal("Is Post Storyboard 3D", false);
                    fx2.setBooleanVal("Enable MutliSample", false);
                    // The long times widen to float for setFloatVal.
                    fx2.setFloatVal("Package2 Effect In", effectInPoint);
                    fx2.setFloatVal("Package2 Effect Out", effectOutPoint);
                    return true;
                case 0:
                case 2:
                    // Subtracting the scaled start makes the window clip-relative. For example,
                    // 1000..1500 becomes 0..500.
                    effectInPoint -= Math.round(videoClip.getStart() / videoClip.getSpeed());
                    effectOutPoint -= Math.round(videoClip.getStart() / videoClip.getSpeed());
                    fx2.setStringVal("Post Package Id", id);
                    fx2.setBooleanVal("Is Post Storyboard 3D", false);
                    fx2.setBooleanVal("Enable MutliSample", false);
                    fx2.setFloatVal("Package Effect In", effectInPoint);
                    fx2.setFloatVal("Package Effect Out", effectOutPoint);
                    break;

                default:
                    throw new IllegalArgumentException();
            }
        }
        return true;
    }

    public AnimeFxCallback(AbsClipEffectManager clipBinding, NvsVideoClip nvsClip, Video video) {
        this.clipBinding = clipBinding;
        this.nvsClip = nvsClip;
        this.video = video;
    }
}
