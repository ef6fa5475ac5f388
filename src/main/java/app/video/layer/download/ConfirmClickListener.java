package app.video.layer.download;

import android.view.View;

/**
 * The confirm button of a confirm/cancel layer: calls the layer's confirm(), then closes the layer.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final ConfirmCancelLayer layer;

    public ConfirmClickListener(ConfirmCancelLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        layer.confirm();
        layer.mLayer.removePopLayer(null);
    }
}
