package app.colorpicker;

import com.eltator.vanilla.activity.video.menu.layer.mask.MaskEditOverlayView;

import recognize.mask.RecognizeTrack;

@i.c_2
public interface MaskEditController {
    void addMaskItem(RecognizeTrack type);

    MaskEditOverlayView getOverlayView();

    void onDismiss();

    void refreshView();
}
