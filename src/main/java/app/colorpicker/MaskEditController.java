/*
 * Lets a mask editor add a recognize-track item, expose its overlay view, refresh, and handle
 * dismissal.
 */
package app.colorpicker;

import com.eltator.vanilla.activity.video.menu.layer.mask.MaskEditOverlayView;

import recognize.mask.RecognizeTrack;

public interface MaskEditController {
    void addMaskItem(RecognizeTrack type);

    MaskEditOverlayView getOverlayView();

    void onDismiss();

    void refreshView();
}
