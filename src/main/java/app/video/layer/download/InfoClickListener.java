package app.video.layer.download;

import android.view.View;

/**
 * The info button of a confirm/cancel layer: calls the layer's onInfoClick().
 */
public final class InfoClickListener implements View.OnClickListener {
    public final ConfirmCancelLayer layer;

    public InfoClickListener(ConfirmCancelLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        layer.onInfoClick();
    }
}
