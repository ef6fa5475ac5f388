package com.eltator.vanilla.activity.video.menu.layer.mask.editlayer;

import app.colorpicker.MaskEditController;
import app.colorpicker.MaskPlayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A mask layer fragment that edits the mask with the brush (EditLayerFragment): the player, the
 * brush overlay, and the touch and exit controls the mask layer drives.
 */
public interface IEditMask extends MaskPlayer, MaskEditController {
    void disableTouchEvent();

    void exitMaskEdit(boolean immediately, Function0<Unit> callback);

    /** Gives touch back to the brush overlay. */
    void stop2();
}
