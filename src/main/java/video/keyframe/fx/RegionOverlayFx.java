/*
 * Drives the region mask of an overlay fx, fetched or created as the "Lut" built-in by
 * createLutFx. Each write sets three untimed flags and two timed parameters, the feather width and
 * the mask data built by OverlayMaskKt.buildMaskRegion from the overlay, video metrics and clip. A
 * missing overlay, or one with no type, only turns the region off. The clip, keyframe and constant
 * paths repeat the same steps, so a change to one usually belongs in all three.
 */
package video.keyframe.fx;

import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.keyframe.KeyFrame;
import com.eltator.library.video.bean.overlay.Overlay;
import com.eltator.library.video.core.op.utils.FxManager.FX_TYPE;

import app.video.util.VideoUtils;
import app.overlay.mask.OverlayMaskKt;
import app.timeline.mastertrack.ClipSync;
import app.video.ops.VideoMetrics;

public final class RegionOverlayFx extends KeyFrameFxBase {

    /**
     * Supplies the video width and height for feather scaling and mask building.
     */
    public final VideoMetrics provider;

    // Feather width scaled by half of the video's diagonal.
    public final double computeFeatherRadius(Overlay overlay) {
        float feather = overlay.getFeather();
        float w = (float) provider.getVideoWidth();
        float h = (float) provider.getVideoHeight();
        // Example: feather 0.1 on 1920x1080 gives the diagonal sqrt(4852800) ≈ 2202.9, so the
        // radius is 2202.9 * 0.1 / 2 ≈ 110.1. The squares are taken in double.
        return (feather * Math.sqrt(((double) w * w + (double) h * h))) / 2.0;
    }

    public RegionOverlayFx(VideoMetrics provider, ClipSync clipSync) {
        super(clipSync);
        this.provider = provider;
    }

    public NvsVideoFx createLutFx(NvsVideoClip nvsVideoClip) {
        return VideoUtils.getOrCreateVideoFx(nvsVideoClip, FX_TYPE.OVERLAY, "Lut");
    }

    @Override
    public void clearKeyFrames(NvsVideoFx fx) {
        fx.removeAllKeyframe("Region Feather Width");
        fx.removeAllKeyframe("Region Data");
    }

    @Override
    public boolean hasKeyFrames(NvsVideoFx fx) {
        // Checking "Region Data" alone works because writes, removals and clears touch both timed
        // parameters together.
        return fx.hasKeyframeList("Region Data");
    }

    @Override
    public void removeKeyFrameAt(Video clip, long frameTime, KeyFrame keyFrame, NvsVideoFx fx) {
        fx.removeKeyframeAtTime("Region Feather Width", frameTime);
        fx.removeKeyframeAtTime("Region Data", frameTime);
    }

    @Override
    public void writeKeyFrameAt(Video clip, long frameTime, KeyFrame keyFrame, NvsVideoFx fx) {
        Overlay overlay = keyFrame.getOverlay();
        if (overlay == null) {
            // "Enable Region" is set without a time, so a keyframe with no overlay turns the
            // region off for the whole fx, not just at frameTime.
            fx.setBooleanVal("Enable Region", false);
            return;
        }
        if (overlay.getType() == null) {
            fx.setBooleanVal("Enable Region", false);
            return;
        }

        fx.setBooleanVal("Reverse Region", overlay.isReverse());
        // The flags are untimed, so the latest write wins for every frame; only feather width and
        // mask data vary over time.
        fx.setBooleanVal("Ignore Region Background", true);
        fx.setBooleanVal("Enable Region", true);
        fx.setFloatValAtTime("Region Feather Width", computeFeatherRadius(overlay), frameTime);
        fx.setArbDataValAtTime("Region Data", OverlayMaskKt.buildMaskRegion(overlay, provider, clip), frameTime);
    }


    @Override
    public void applyClipValue(Video clip, NvsVideoFx fx) {
        // Reads the overlay from the clip itself, for clips without available keyframes.
        Overlay overlay = clip.getOverlay();
        if (overlay == null) {
            fx.setBooleanVal("Enable Region", false);
            return;
        }
        if (overlay.getType() == null) {
            fx.setBooleanVal("Enable Region", false);
            return;
        }
        fx.setBooleanVal("Reverse Region", overlay.isReverse());
        fx.setBooleanVal("Ignore Region Background", true);
        fx.setBooleanVal("Enable Region", true);
        fx.setFloatVal("Region Feather Width", computeFeatherRadius(overlay));
        fx.setArbDataVal("Region Data", OverlayMaskKt.buildMaskRegion(overlay, provider, clip));
    }

    @Override
    public void applyKeyFrameValue(Video clip, KeyFrame keyFrame, NvsVideoFx fx) {
        // Same as applyClipValue but reads the overlay from the keyframe, writing untimed values
        // once no keyframes remain.
        Overlay overlay = keyFrame.getOverlay();
        if (overlay == null) {
            fx.setBooleanVal("Enable Region", false);
            return;
        }
        if (overlay.getType() == null) {
            fx.setBooleanVal("Enable Region", false);
            return;
        }

        fx.setBooleanVal("Reverse Region", overlay.isReverse());
        fx.setBooleanVal("Ignore Region Background", true);
        fx.setBooleanVal("Enable Region", true);
        fx.setFloatVal("Region Feather Width", computeFeatherRadius(overlay));
        fx.setArbDataVal("Region Data", OverlayMaskKt.buildMaskRegion(overlay, provider, clip));
    }
}
