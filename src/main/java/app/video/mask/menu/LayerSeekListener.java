/*
 * Seek bar listener for the mask layer that feeds each new value to the layer's fragment listener
 * as feather. It also clears that listener's selection when the seek ends by release or cancel.
 */
package app.video.mask.menu;

import com.eltator.vanilla.activity.video.menu.layer.mask.MaskLayer;
import com.eltator.vanilla.widget.seekbar.SeekSource;

import app.ui.misc.seekbar.SeekListener;
import app.colorpicker.MaskColorCallback;

public final class LayerSeekListener implements SeekListener {
    public final MaskLayer layer;

    public LayerSeekListener(MaskLayer layer) {
        this.layer = layer;
    }

    @Override // app.ui.misc.seekbar.SeekListener
    public final void onSeekChanged(float f, float f2, SeekSource seekSource) {
        MaskLayer maskLayer = this.layer;
        MaskColorCallback fragmentListener = maskLayer.fragmentListener;
        if (fragmentListener != null) {
            // The feather is set on every change, including the final one.
            fragmentListener.setFeather(f2);
        }
        // Only the UP_OR_CANCAL source clears the selection, so dragging keeps it. The listener
        // field is read again and null-checked on its own.
        if (seekSource == SeekSource.UP_OR_CANCAL) {
            MaskColorCallback fragmentListener2 = maskLayer.fragmentListener;
            if (fragmentListener2 != null) {
                fragmentListener2.clearSelection();
            }
        }
    }
}
