/*
 * When the caption's action fires, tells the layer manager that the tracking menu item was
 * removed, passing its class as the key.
 */
package app.editor.selector;

import com.eltator.vanilla.activity.video.menu.layer.mask.status.MaskCaptionView;

import app.reverse.backtool.TrackingMenuItem;

public final class MaskCaptionListener implements MaskCaptionView.ActionListener {
    public final VideoEditContext presenter;

    public MaskCaptionListener(VideoEditContext videoEditContext) {
        presenter = videoEditContext;
    }

    @Override
    public final void onAction() {
        presenter.layerManager.handleClipRemoved(TrackingMenuItem.class);
    }
}
