/*
 * When the mask presenter reports an item, opens the background-replace op layer and begins a sync
 * section of the same name, unless the layer is already dismissed. Setting replacePending tells
 * onDismiss to end that operation, and item clicks only act while this op layer is on top.
 */
package background.layer;

import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

import recognize.mask.RecognizeTrack;
import app.video.edit.action.VideoEditPresenter;

public final class ReplaceMaskListener implements MaskPresenter.ItemCallback {
    public final BackgroundLayer layer;

    public ReplaceMaskListener(BackgroundLayer backgroundLayer) {
        this.layer = backgroundLayer;
    }

    @Override
    public final void onItem(RecognizeTrack recognizeTrack) {
        BackgroundLayer layer = this.layer;
        if (!layer.isDismissed()) {
            layer.replacePending = true;
            VideoEditPresenter presenter = layer.mInstruction;
            presenter.opManager.addLayer("OP_LAYER_REPLACE_BACKGROUND", false);
            presenter.syncController.begin("OP_LAYER_REPLACE_BACKGROUND", false);
        }
    }
}
