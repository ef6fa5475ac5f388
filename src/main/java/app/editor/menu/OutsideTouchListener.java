/*
 * Touch listener for the area outside a pop layer. When the current layer forbids closing from
 * outside, the touch is passed on. Otherwise the touch is consumed, and on a down event the
 * current layer is cancelled and the pop layer removed.
 */
package app.editor.menu;

import android.view.MotionEvent;
import android.view.View;

import caption.style.layer.BaseLayer;

public final class OutsideTouchListener implements View.OnTouchListener {
    public final PopLayerManager manager;

    public OutsideTouchListener(PopLayerManager manager) {
        this.manager = manager;
    }

    @Override public final boolean onTouch(View view, MotionEvent event) {
        BaseLayer layer = manager.currentLayer;
        if (layer != null && !layer.canOutsideClose()) {
            return false;//点击传递
        } else {
            // Touches during a show or hide animation are still consumed but close nothing.
            if (manager.showAnimator == null && manager.hideAnimator == null) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (manager.currentLayer != null)
                        manager.currentLayer.cancel();
                    manager.removePopLayer(null);
                }
            }
            return true;
        }
    }
}
