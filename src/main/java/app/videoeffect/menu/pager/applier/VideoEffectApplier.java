/*
 * Captures the state of the clip being edited when a video effect session starts, and switches the
 * video effect layer on or off once. If the presenter's current clip is an effect clip, the
 * constructor records its id, its effect resource details and its in point, and shows the clip if
 * it was hidden. Otherwise the in point comes from VideoUtils.getCurrentPosition2. updateLayer
 * then removes or applies the layer only on its first call per instance.
 */
package app.videoeffect.menu.pager.applier;

import app.video.util.VideoUtils;
import app.video.edit.action.VideoEditPresenter;
import app.video.effect.model.VideoFx;

import com.eltator.library.video.bean.attachitem.VideoFxAttachItem;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.VideoFxClip;

import kotlin.jvm.internal.Intrinsics;

public final class VideoEffectApplier {
    public final VideoEditPresenter instruction;
    public VideoFx fxResource;
    public boolean hasFxClip;
    /**
     * Starts true; for an existing effect clip it holds whether that clip was visible before the
     * constructor showed it.
     */
    public boolean visible;
    public String clipId;
    public long inPoint;
    /**
     * Set by the first updateLayer call, after which later calls return at once.
     */
    public boolean applied;

    public VideoEffectApplier(VideoEditPresenter videoEditPresenter) {
        Intrinsics.checkNotNullParameter(videoEditPresenter, "instruction");
        this.instruction = videoEditPresenter;
        this.visible = true;
        Clip currentClip = videoEditPresenter.getCurrentClip();
        if (currentClip != null && (currentClip instanceof VideoFxClip)) {
            VideoFxClip videoFxClip = (VideoFxClip) currentClip;
            this.clipId = videoFxClip.getId();
            this.hasFxClip = true;
            VideoFxAttachItem attachItem = videoFxClip.getAttachItem();
            // An effect clip is expected to carry an attach item; a null here throws.
            Intrinsics.checkNotNull(attachItem);
            this.fxResource = new VideoFx(attachItem.getFxDisplayName(), attachItem.getUuid(), attachItem.getUuidResPath(), attachItem.getUuidLicPath(), attachItem.getResourceId());
        }
        String str = this.clipId;
        long cp;
        // A null clip id means no effect clip was current, so the effect starts at the current
        // position rather than at an existing clip's in point.
        if (str == null) {
            cp = VideoUtils.getCurrentPosition2(videoEditPresenter);
        } else {
            Clip currentClip2 = videoEditPresenter.getCurrentClip();
            Long inP = currentClip2 == null ? null : currentClip2.getInPoint();
            Intrinsics.checkNotNull(inP);
            cp = inP.longValue();
        }
        this.inPoint = cp;
        Clip currentClip3 = videoEditPresenter.getCurrentClip();
        if (currentClip3 != null && this.hasFxClip) {
            boolean isVisible = currentClip3.isVisible();
            this.visible = isVisible;
            if (isVisible) {
                return;
            }
            videoEditPresenter.showHiddenClip(currentClip3);
        }
    }

    /**
     * Passing true removes the layer and false applies it. For example, updateLayer(false)
     * followed by updateLayer(true) applies the layer and leaves it applied.
     */
    public final void updateLayer(boolean z) {
        if (this.applied) {
            return;
        }
        if (z) {
            this.instruction.opManager.removeLayer("OP_LAYER_VIDEOFX");
        } else {
            this.instruction.opManager.applyLayer("OP_LAYER_VIDEOFX");
        }
        this.applied = true;
    }
}
