/*
 * Runs when the mask presenter reports it is done. It dismisses the guide if one exists, takes the
 * seek view's drawer out of mask editing, and then calls the clear listener. Both the guide
 * controller and the clear listener may be null, and each is skipped when it is.
 */
package app.editor.selector;

import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

import g.p.k.i.c1.events.ClearListener;
import app.editor.selector.guide.GuideController;

public final class MaskDismissListener implements MaskPresenter.DoneCallback {
    public final ProfessionalController controller;
    public final ClearListener clearListener;

    @Override
    public final void onDone() {
        GuideController guideController = controller.guideController;
        if (guideController != null) {
            guideController.dismiss();
        }
        controller.seekView.getDrawer().setMaskEditing(false);
        if (clearListener != null) {
            clearListener.onClear();
        }
    }

    public MaskDismissListener(ProfessionalController controller, ClearListener clearListener) {
        this.controller = controller;
        this.clearListener = clearListener;
    }
}
