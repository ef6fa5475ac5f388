/*
 * Declares what a mask caption view offers: setting its status with optional font indices,
 * updating its frame rate, and registering callbacks for close, render requests and play requests.
 */
package app.video.mask.caption;

import com.eltator.vanilla.activity.video.menu.layer.mask.status.MaskCaptionStatus;
import com.eltator.vanilla.activity.video.menu.layer.mask.status.MaskCaptionView.CloseListener;
import com.eltator.vanilla.activity.video.menu.layer.mask.status.MaskCaptionView.PlayListener;
import com.eltator.vanilla.activity.video.menu.layer.mask.status.MaskCaptionView.RenderListener;

public interface MaskCaptionController {
    /**
     * fontIndex is varargs, so callers may pass none.
     */
    void setMaskCaptionStatus(
            MaskCaptionStatus strokeStatus,
            int... fontIndex);

    void updateMaskCaptionFPS(int fps);

    void setOnMaskCaptionCloseDisposableListener(CloseListener disposableListener);

    void setOnRequestRenderListener(RenderListener listener);

    void setOnRequestPlayListener(PlayListener listener);
}
