package app.video.layer.download;

import android.view.View;

/**
 * The cancel button of a confirm/cancel layer: calls the layer's cancel(), then closes the layer.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final ConfirmCancelLayer layer;

    public CancelClickListener(ConfirmCancelLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        layer.cancel();
        layer.mLayer.removePopLayer(null);
    }
}
